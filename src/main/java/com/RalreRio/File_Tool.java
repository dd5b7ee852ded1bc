/*
 * Static helpers read raw resources or files into bytes or text, write bytes or text to a path,
 * and open a system image chooser. Failures are reported through return values instead of
 * exceptions: an empty array, the string "0", or false.
 */
package com.RalreRio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.util.EncodingUtils;

public class File_Tool {
	/**
	 * The buffer is sized from available() before the read. An unknown resource id throws
	 * Resources.NotFoundException from openRawResource, which is not caught here.
	 */
	public static byte[] Read_Res_file(int m_filename,Context context) {
		byte[] m_rawData;
		try (InputStream fIn = context.getResources().openRawResource(m_filename)) {

			m_rawData = new byte[fIn.available()];
	
			// read buffer in from input stream
			// close stream after reading
			try {
				fIn.read(m_rawData);
			} catch (IOException e) {
				
				e.printStackTrace();
				m_rawData = new byte[0];
	
			}
		} catch (IOException e) {
			m_rawData = new byte[0];
		}
		
		return m_rawData;
	}
	public static byte[] Read_SD_file(String m_filename) {
		byte[] m_rawData;
		try (InputStream fIn = new FileInputStream(m_filename)) {
			
			m_rawData = new byte[fIn.available()];
	
			// read buffer in from input stream
			// close stream after reading
			try {
				fIn.read(m_rawData);
			} catch (IOException e) {
				e.printStackTrace();
				m_rawData = new byte[0];
	
			}
		} catch (IOException e) {
			m_rawData = new byte[0];
		}
	
		return m_rawData;
	}
	/**
	 * readLine strips each line ending and a single \n is appended, so the result always ends in a
	 * newline unless the resource is empty. Text read before an IOException is still returned.
	 */
	public static String ReadString_Res_file(int m_filename,Context context) {
		String str = "";
		InputStream fIn = context.getResources().openRawResource(m_filename);
		
		BufferedReader reader = new BufferedReader(new InputStreamReader(fIn));
		StringBuilder sb = new StringBuilder();
	
		try {
			while ((str = reader.readLine()) != null) {
				sb.append(str + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				fIn.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	
		str = sb.toString();
		
		return str;
	}
	
	
	/**
	 * Decodes the bytes as UTF-8 and returns "0" if opening or reading fails.
	 */
	public static String ReadString_SD_file(String m_filename) {
	int len = 0;
		String Res="0";
		try (InputStream fIn = new FileInputStream(m_filename)) {
			
			len = fIn.available();

			byte[] buffer = new byte[len];

			fIn.read(buffer); 

			Res= EncodingUtils.getString(buffer, "UTF-8"); 
		} catch (IOException e) {
		}
		
		return Res;
	}
	
	/**
	 * Truncates any existing file. If closing fails after the write, the outer catch turns the
	 * result into false.
	 */
	public static boolean Write_SD_file(String m_filename,byte[] InData) {
		try (FileOutputStream out=new FileOutputStream(m_filename)) {
			
			try {	
				out.write(InData);
				
				return true;
			} catch (IOException e) {
				e.printStackTrace();				
				return false;
			}
		} catch (IOException e) {
			return false;
		}			
	}


	/**
	 * The pick result arrives in InAct's onActivityResult with request code 0.
	 */
	public static void ShowOPenPictureDialog(Activity InAct)
	{
			Intent intent = new Intent(Intent.ACTION_PICK);   
			intent.setType("image/*"); 
			
			Intent destIntent = Intent.createChooser(intent, "Select Picture File.");
			
			
			InAct.startActivityForResult(destIntent, 0);
	}
	
	public static void ShowOPenPictureDialog(Activity InAct,String Title)
	{
			Intent intent = new Intent(Intent.ACTION_PICK);   
			intent.setType("image/*"); 
			
			Intent destIntent = Intent.createChooser(intent, Title);
			
			
			InAct.startActivityForResult(destIntent, 0);
	}

	public static boolean WriteString_SD_file(String m_filename,String InData) {
		
		try (FileOutputStream out=new FileOutputStream(m_filename)) {
			// Encodes with the platform default charset, which is UTF-8 on Android.
			byte[] OutByte=InData.getBytes();
			 
			try {
				out.write(OutByte);
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		} catch (IOException e) {
		}
		return false;
	}
	
}
