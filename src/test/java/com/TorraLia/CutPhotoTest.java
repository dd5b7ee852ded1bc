/*
 * Drives the CutPhoto activity end to end through the Phone helpers: taps and drags arrive as
 * touch events at 800x480 screen coordinates, and each Phone.Frame runs the main looper's due work
 * and draws the window. Start builds a fresh activity for each test and Stop calls StopForm after
 * it. For cut and bomb checks, StartRound halts the game loop thread so the test can call the game
 * view's methods itself on a scene it fills with Add. Resume restarts the loop where time must
 * pass, and Await polls a state frame by frame.
 */
package com.TorraLia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.RalreRio.ExSpiritClass3D;
import com.RalreRio.File_Tool;
import com.RalreRio.SoundClass;
import com.RalreRio.SpiritClass3D;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Permission;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import phone.Phone;

/** What the player does, through CutPhoto as the app puts it together, on the phone stand-in's landscape 800x480 screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutPhotoTest
{
	/**
	 * Holds the pictures that Picture writes for the gallery and camera answers; removed after
	 * each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	CutPhoto app;

	@Before
	public void Start()
	{
		// Must run before the activity is built, so the sounds, the data directory and the gallery
		// provider exist when its setup runs.
		Phone.Prepare();
		app = Robolectric.buildActivity(CutPhoto.class).setup().get();
	}

	@After
	public void Stop()
	{
		app.StopForm();
	}

	void Tap(float x, float y)
	{
		// Down then up at one point, with no move in between.
		Phone.Touch(app, MotionEvent.ACTION_DOWN, x, y);
		Phone.Touch(app, MotionEvent.ACTION_UP, x, y);
	}

	/** Frames go on, as on the phone, until the state comes; a generous bound for noisy machines. */
	void Await(BooleanSupplier state) throws Exception
	{
		// The deadline is 30 s ahead; the state is checked before any frame, so a state already
		// reached returns at once, and each frame advances the main looper 33 ms before a 10 ms
		// sleep gives the game thread time.
		for (long end = System.nanoTime() + 30000000000L; !state.getAsBoolean(); Thread.sleep(10))
		{
			assertTrue("state not reached", System.nanoTime() < end);
			// The drawn frame is not needed, so its pixels are freed at once.
			Phone.Frame(app).recycle();
		}
	}

	View Shown()
	{
		// The first child of the content view is the form shown now, compared below with menuView,
		// layout and layout2.
		return ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * START from the menu, then the game loop held, so that the test steps the view's own methods, with the
	 * scene emptied for the test's own objects and the spawning held off.
	 */
	void StartRound() throws Exception
	{
		Tap(300, 190);
		// Stop, then join, so the loop thread has ended before ShowObj is cleared; without the
		// join it could still be stepping the scene.
		app.gameView.Stop();
		app.CurrentThread.join();
		app.gameView.ShowObj.clear();
		app.gameView.AddTime = 1000000;
	}

	/** The game loop going on, started as ChangForm starts it. */
	void Resume()
	{
		app.gameView.Runing = true;
		// A new Thread each time, since a Java thread that has ended cannot be started again.
		app.CurrentThread = new Thread(app.gameView);
		app.CurrentThread.start();
	}

	SpiritClass3D Add(boolean photo)
	{
		// The view's monitor is held while the object is added and read back as the last element,
		// so the read gets the object just added.
		synchronized (app.gameView)
		{
			if (photo)
				app.gameView.AddShowObj(0, 0);
			else
				app.gameView.AddBomb(0, 0);
			SpiritClass3D added = app.gameView.ShowObj.get(app.gameView.ShowObj.size() - 1);
			// Position, speed and y acceleration are zeroed so the object rests at the origin
			// until a test sets what it needs.
			added.Location.x = 0;
			added.Location.y = 0;
			added.V.x = 0;
			added.V.y = 0;
			added.A.y = 0;
			return added;
		}
	}

	SoundPool Pool() throws Exception
	{
		// soundPool is private; reflection gets the pool so Robolectric's shadow can report what
		// was played.
		Field pool = SoundClass.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		return (SoundPool) pool.get(app.soundPlayer);
	}

	void AwaitGameOver() throws Exception
	{
		// Game over counts as reached only when GameStage is 2 and the game-over view's loop runs
		// on a live thread.
		Await(() -> app.GameStage == 2 && app.gameOverView.Runing && app.CurrentThread.isAlive());
		assertSame(app.layout2, Shown());
	}

	String Picture(int W, int H) throws Exception
	{
		File file = folder.newFile();
		Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		// One flat colour, written as PNG; only the size matters to the checks.
		bitmap.eraseColor(0xFF40A040);
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	@Test
	public void LaunchShowsTheMenuWithItsLoopAddingClouds() throws Exception
	{
		Bitmap screen = Phone.Frame(app);
		// The window is 800 by 480, the landscape screen.
		assertEquals(800, screen.getWidth());
		assertEquals(480, screen.getHeight());
		assertEquals(0, app.GameStage);
		assertSame(app.menuView, Shown());
		// The menu's loop adds clouds to its scene, so more than one object shows it is running.
		Await(() -> app.menuView.ShowObj.size() > 1);
		assertTrue(app.CurrentThread.isAlive());
	}

	@Test
	public void MenuButtonsToggleSoundAndVibrateAndTheCornerSetsDebug()
	{
		// The sound button at (45,435) switches sound off in both the activity and the game view;
		// (115,435) does the same for vibration, and a second tap on sound turns it back on.
		Tap(45, 435);
		assertFalse(app.SoundEnable);
		assertFalse(app.gameView.SoundEnable);
		Tap(115, 435);
		assertFalse(app.VibrateEnable);
		assertFalse(app.gameView.VibrateEnable);
		Tap(45, 435);
		assertTrue(app.SoundEnable && app.gameView.SoundEnable);
		assertFalse(app.gameView.Debug);
		// The bottom-right corner turns on the game view's debug flag.
		Tap(790, 470);
		assertTrue(app.gameView.Debug);
	}

	@Test
	public void StartBeginsARoundThatFlingsPhotosAndBombs() throws Exception
	{
		Tap(300, 190);
		assertEquals(1, app.GameStage);
		assertSame(app.layout, Shown());
		// A round starts with 4 lives, score 0, three clock uses and the music playing.
		assertEquals(4, app.gameView.LiveCount);
		assertEquals(0, app.gameView.Score);
		assertEquals(3, app.gameView.COC.LiveCount);
		assertTrue(app.mp.isPlaying());
		// Waits until the scene holds both a photo, KindIndex 1, and a bomb, KindIndex 5, with
		// positive V.y, the direction they are flung in.
		Await(() -> {
			synchronized (app.gameView)
			{
				boolean photo = false, bomb = false;
				for (SpiritClass3D obj : app.gameView.ShowObj)
				{
					photo |= obj.KindIndex == 1 && obj.V.y > 0;
					bomb |= obj.KindIndex == 5 && obj.V.y > 0;
				}
				return photo && bomb;
			}
		});
	}

	@Test
	public void ASwipeAcrossAPhotoSplitsItAndScoresTheCombo() throws Exception
	{
		StartRound();
		ExSpiritClass3D photo = (ExSpiritClass3D) Add(true);
		// Two earlier hits on this photo's number make the cut the third of a combo: combo 3,
		// score 3.
		app.gameView.CBO.AddCombo(photo.CurrentNumber);
		app.gameView.CBO.AddCombo(photo.CurrentNumber);
		// A frame draws the photo, which sets the projected ansy of its vertices read next.
		Phone.Frame(app).recycle();
		// The drag runs 50 pixels below the line through the photo's middle, and CalCut gets the
		// point 50 above the drag's end, on that line; the bomb test offsets its touch the same
		// way.
		float y = (photo.Model[0].ansy + photo.Model[2].ansy) / 2 + 50;
		Phone.Touch(app, MotionEvent.ACTION_DOWN, 150, y);
		Phone.Touch(app, MotionEvent.ACTION_MOVE, 650, y);
		app.gameView.CalCut(650, y - 50);
		// The photo is gone, replaced by its two halves of KindIndex 2.
		assertFalse(app.gameView.ShowObj.contains(photo));
		assertEquals(2, app.gameView.ShowObj.size());
		for (SpiritClass3D half : app.gameView.ShowObj)
			assertEquals(2, half.KindIndex);
		assertEquals(3, app.gameView.CBO.Combo);
		assertEquals(3, app.gameView.Score);
		assertEquals("3", app.gameView.ScoreSC.Name);
	}

	@Test
	public void TheClockSpendsAUseAndSlowsTheObjects() throws Exception
	{
		StartRound();
		SpiritClass3D photo = Add(true);
		// A y acceleration of -1 makes the speed change on each tick, which is what measures the
		// slowing.
		photo.A.y = -1;
		Phone.Frame(app).recycle();
		Resume();
		// (50,100) is the clock button: one of its three uses is spent and the slow sound plays.
		Tap(50, 100);
		assertEquals(2, app.gameView.COC.LiveCount);
		assertTrue(shadowOf(Pool()).wasResourcePlayed(R.raw.slow));
		Await(() -> app.gameView.COC.IsOn);
		int left = app.gameView.COC.CurrentValue;
		float speed = photo.V.y;
		// More than 16 ticks are awaited, so the change, above 2, is large next to the 0.3
		// tolerance.
		Await(() -> app.gameView.COC.CurrentValue < left - 16);
		int ticks = left - app.gameView.COC.CurrentValue;
		// Slowed, each tick adds A.y/8 to the speed; at full speed it would add A.y.
		assertEquals(-ticks / 8f, photo.V.y - speed, 0.3f);
	}

	@Test
	public void MissedPhotosCostLivesAndTheLastEndsTheRound() throws Exception
	{
		StartRound();
		Resume();
		// y -1600 sends the photo far below, where it counts as missed: lives drop from 4 to 3.
		Add(true).Location.y = -1600;
		Await(() -> app.gameView.LiveCount == 3);
		// Three more misses take the remaining lives; the round ends with StageIndex 2 and the
		// music stopping.
		for (int i = 0; i < 3; i++)
			Add(true).Location.y = -1600;
		AwaitGameOver();
		assertEquals(2, app.gameView.StageIndex);
		Await(() -> !app.mp.isPlaying());
	}

	@Test
	public void ASwipeOntoABombExplodesItAndEndsTheRound() throws Exception
	{
		StartRound();
		SpiritClass3D bomb = Add(false);
		Phone.Frame(app).recycle();
		// MyDRect, set by the frame just drawn, gives the bomb's screen centre; the touch goes
		// down 50 below it and CalCut gets the centre.
		float x = bomb.MyDRect.centerX(), y = bomb.MyDRect.centerY();
		Phone.Touch(app, MotionEvent.ACTION_DOWN, x, y + 50);
		app.gameView.CalCut(x, y);
		// The hit sets StageIndex to 1, swaps the bomb for an object of KindIndex -3, vibrates for
		// 1000 ms and plays the bomb sound.
		assertEquals(1, app.gameView.StageIndex);
		assertFalse(app.gameView.ShowObj.contains(bomb));
		assertEquals(-3, app.gameView.ShowObj.get(0).KindIndex);
		assertEquals(1000, shadowOf(app.vibrator).getMilliseconds());
		assertTrue(shadowOf(Pool()).wasResourcePlayed(R.raw.bomb));
		// With the loop held, ControlStage is stepped by hand, at most 100 times, until the stage
		// leaves 1.
		for (int i = 0; i < 100 && app.GameStage == 1; i++)
			app.gameView.ControlStage();
		AwaitGameOver();
	}

	@Test
	public void GameOverShowsScoresKeepsTheBestAndOffersMenuRateAndMore() throws Exception
	{
		// The best score stored in file A is 5; a score of 7 shows as both score, Item[2], and
		// best, Item[4], and is written back.
		File_Tool.WriteString_SD_file(Phone.DATA + "/A", "5");
		app.gameView.Score = 7;
		app.ChangForm(2);
		AwaitGameOver();
		assertEquals("7", app.gameOverView.Item[2].Name);
		assertEquals("7", app.gameOverView.Item[4].Name);
		assertEquals("7", File_Tool.ReadString_SD_file(Phone.DATA + "/A"));
		// A lower score of 3 is shown, but the best and the file stay at 7.
		app.gameView.Score = 3;
		app.ChangForm(2);
		assertEquals("3", app.gameOverView.Item[2].Name);
		assertEquals("7", app.gameOverView.Item[4].Name);
		assertEquals("7", File_Tool.ReadString_SD_file(Phone.DATA + "/A"));
		assertTrue(app.gameOverView.ShowRate);
		// Bottom row: (400,430) opens the market page of this app, (650,430) another page, and
		// (140,430) returns to the menu with its loop running.
		Tap(400, 430);
		assertEquals(Uri.parse("market://details?id=com.TorraLia"), shadowOf(app).getNextStartedActivity().getData());
		Tap(650, 430);
		assertEquals(Uri.parse("market://details?id=com.Collation"), shadowOf(app).getNextStartedActivity().getData());
		Tap(140, 430);
		assertEquals(0, app.GameStage);
		assertSame(app.menuView, Shown());
		assertTrue(app.menuView.Runing && app.CurrentThread.isAlive());
	}

	@Test
	public void LoadPictureOpensTheChooserAndThePickStartsARound() throws Exception
	{
		// Kept to show that a cancelled pick leaves the picture as it was.
		Bitmap old = app.gameView.ExSP3D.MyBMP;
		// (300,270) opens a chooser, request 0, around a pick of any image; Answer with no picture
		// cancels it, and a round starts all the same.
		Tap(300, 270);
		ShadowActivity.IntentForResult started = shadowOf(app).peekNextStartedActivityForResult();
		assertEquals(0, started.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
		Intent pick = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		Phone.Answer(app, null);
		assertEquals(1, app.GameStage);
		assertSame(old, app.gameView.ExSP3D.MyBMP);
		app.ChangForm(0);
		Tap(300, 270);
		// A 300x100 picture comes out 400 wide with its ratio kept: 400*100/300=133.
		Phone.Answer(app, Picture(300, 100));
		assertEquals(1, app.GameStage);
		assertEquals(400, app.gameView.ExSP3D.MyBMP.getWidth());
		assertEquals(133, app.gameView.ExSP3D.MyBMP.getHeight());
		assertTrue(app.gameView.Runing);
	}

	@Test
	public void CameraTakesAPictureAndItsThumbnailStartsARound() throws Exception
	{
		Tap(300, 350);
		ShadowActivity.IntentForResult started = shadowOf(app).peekNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
		// Answer returns a 160x480 thumbnail of the 100x300 picture; the game scales it to 400
		// high and 160*400/480=133 wide.
		Phone.Answer(app, Picture(100, 300));
		assertEquals(1, app.GameStage);
		assertEquals(133, app.gameView.ExSP3D.MyBMP.getWidth());
		assertEquals(400, app.gameView.ExSP3D.MyBMP.getHeight(), 1);
	}

	/**
	 * Thrown in place of exiting, so a System.exit call becomes an exception that assertThrows can
	 * catch.
	 */
	static class Exit extends SecurityException
	{
	}

	@Test
	public void BackEndsTheProcessInMenuGameAndGameOverOnly()
	{
		// checkPermission allows everything, so only exit is affected; finally removes the manager
		// so it does not outlive this test.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {}
			public void checkExit(int status) { throw new Exit(); }
		});
		try
		{
			// Back exits in stages 0, 1 and 2; in stage 3 it neither exits nor finishes the
			// activity.
			for (int stage : new int[] {0, 1, 2})
			{
				app.GameStage = stage;
				assertThrows(Exit.class, () -> Phone.Back(app));
			}
			app.GameStage = 3;
			Phone.Back(app);
			assertFalse(app.isFinishing());
		}
		finally
		{
			System.setSecurityManager(null);
		}
	}

	@Test
	public void SharePicOffersTheFileToSend()
	{
		// The path need not exist: only the intent is checked, with the file Uri as its stream.
		app.SharePic("/sdcard/cut.jpg");
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.fromFile(new File("/sdcard/cut.jpg")), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void LoadPictureKeepsThePictureWithinAbout810x600() throws Exception
	{
		// LoadPicture is private, hence reflection.
		Method load = CutPhoto.class.getDeclaredMethod("LoadPicture", String.class);
		load.setAccessible(true);
		// A 3240x2400 picture comes back at a fifth of each side, 648x480, while a 640x480 one
		// keeps its size.
		Bitmap big = (Bitmap) load.invoke(app, Picture(3240, 2400));
		assertEquals(648, big.getWidth());
		assertEquals(480, big.getHeight());
		Bitmap small = (Bitmap) load.invoke(app, Picture(640, 480));
		assertEquals(640, small.getWidth());
		assertEquals(480, small.getHeight());
	}
}
