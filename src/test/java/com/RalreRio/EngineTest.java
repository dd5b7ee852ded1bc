/*
 * Unit tests pin down the engine's geometry and helpers with small cases worked out by hand:
 * segment crossings and inside tests on screen points, cutting a sprite in two, projection and
 * clipping, animation and physics steps, the clock, combo and knife trail, 2D sprite hits and
 * timers, sound pitch and file I/O. Shared builders make points with only screen coordinates and a
 * 20x20 textured square sprite placed at depth -100. Robolectric runs with native graphics, so
 * Bitmap pixels and Canvas drawing are real and the hit tests read actual alpha.
 */
package com.RalreRio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.view.MotionEvent;

import com.TorraLia.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The rules of the sprite engine and its helpers that the game rests on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineTest
{
	/**
	 * Gives each test a fresh directory for the file round trips; it is deleted afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Sets only the projected coordinates, because the collision helpers read ansx and ansy rather
	 * than x, y, z.
	 */
	static point3d Screen(float ansx, float ansy)
	{
		point3d p = new point3d();
		p.ansx = ansx;
		p.ansy = ansy;
		return p;
	}

	/**
	 * A 20x20 square centred on its origin in the z=0 plane, listed corner by corner so
	 * consecutive vertices form its edges.
	 */
	static point3d[] Square()
	{
		return new point3d[] {new point3d(-10, -10, 0), new point3d(10, -10, 0), new point3d(10, 10, 0), new point3d(-10, 10, 0)};
	}

	static ExSpiritClass3D Photo(float x, float y)
	{
		ExSpiritClass3D photo = new ExSpiritClass3D();
		// Places the square at (x, y, -100), 100 units in front of the camera, with a blank 20x20
		// bitmap; each call gets fresh vertices, so photos share no points.
		photo.SetInfo(x, y, -100, Square(), 0, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), 10, 10);
		return photo;
	}

	@Test
	public void CollationFindsCutsCrossingsAndInsidePoints()
	{
		// Screen square from (0,0) to (10,10): the segment from (5,5) to (20,5) crosses its right
		// edge at x=10, the one from (20,5) to (30,5) lies wholly outside, and (5,-3) is below it.
		point3d[] square = {Screen(0, 0), Screen(10, 0), Screen(10, 10), Screen(0, 10)};
		assertTrue(CollationClass.TestCut(5, 5, 20, 5, square));
		assertFalse(CollationClass.TestCut(20, 5, 30, 5, square));
		assertTrue(CollationClass.Inside(5, 5, square));
		assertFalse(CollationClass.Inside(20, 5, square));
		assertFalse(CollationClass.Inside(5, -3, square));

		point3d ans = new point3d();
		// The stroke along y=0 from x=0 to 10 meets the segment x=5, y from -5 to 5, at (5,0),
		// which is written into ans.
		assertTrue(CollationClass.CalCollation(0, 0, 10, 0, 5, -5, 5, 5, ans));
		assertEquals(5, ans.ansx, 0);
		assertEquals(0, ans.ansy, 0);
		// Half-open: a crossing at the start of the stroke counts, one at its end does not.
		assertTrue(CollationClass.CalCollation(5, 0, 10, 0, 5, -5, 5, 5, ans));
		assertFalse(CollationClass.CalCollation(0, 0, 5, 0, 5, -5, 5, 5, ans));

		// Ans is preset to (7,7) to show that parallel lines, here y=0 and y=5, leave it
		// untouched.
		ans.ansx = 7;
		ans.ansy = 7;
		CollationClass.CalTwoLineCrossPoint(0, 0, 10, 0, 0, 5, 10, 5, ans);
		assertEquals(7, ans.ansx, 0);
		assertEquals(7, ans.ansy, 0);
		// Whole lines are used, not segments: y=0 ending at x=1 and x=3 starting at y=5 still meet
		// at (3,0).
		CollationClass.CalTwoLineCrossPoint(0, 0, 1, 0, 3, 5, 3, 6, ans);
		assertEquals(3, ans.ansx, 0);
		assertEquals(0, ans.ansy, 0);
	}

	@Test
	public void CutItSplitsASquareInTwoAndAMissLeavesThePiecesUntouched()
	{
		ExSpiritClass3D photo = Photo(0, 0);
		ExSpiritClass3D left = new ExSpiritClass3D();
		ExSpiritClass3D right = new ExSpiritClass3D();
		// A vertical cut at x=50 misses the square spanning -10..10, so nothing is written: the
		// fresh pieces keep a null first vertex and a zero location.
		assertFalse(photo.CutIt(50, -20, 50, 20, left, right));
		assertNull(left.Model[0]);
		assertNull(right.Model[0]);
		assertEquals(0, left.Location.x, 0);

		// The cut at x=0 yields halves spanning -10..0 and 0..10, whose centres -5 and 5 become
		// the piece locations, with depth kept at -100.
		assertTrue(photo.CutIt(0, -20, 0, 20, left, right));
		assertEquals(4, left.Model.length);
		assertEquals(4, right.Model.length);
		assertEquals(-5, left.Location.x, 1);
		assertEquals(5, right.Location.x, 1);
		assertEquals(-100, left.Location.z, 0);
		// Each piece is recentred on its own vertices.
		for (ExSpiritClass3D piece : new ExSpiritClass3D[] {left, right})
		{
			float x = 0;
			for (point3d p : piece.Model)
				x += p.x;
			assertEquals(0, x / 4, 1);
		}
	}

	@Test
	public void CutVectorHasLength4AndPointsToTheLocationsSide()
	{
		// Photo at x=10, right of the vertical drag on x=0: the vector is (4,0); moving the photo
		// to x=-10 flips it to (-4,0).
		ExSpiritClass3D piece = Photo(10, 0);
		point3d v = piece.CalCutVector(0, -5, 0, 5);
		assertEquals(4, v.x, 0.001);
		assertEquals(0, v.y, 0.001);
		piece.Location.x = -10;
		assertEquals(-4, piece.CalCutVector(0, -5, 0, 5).x, 0.001);
		// A horizontal drag pushes up or down, towards the location.
		piece.Location.y = 10;
		// With the location at y=10, the drag along y=0 gives (0,4); at y=-10, with the drag
		// reversed, it gives (0,-4).
		v = piece.CalCutVector(-5, 0, 5, 0);
		assertEquals(0, v.x, 0);
		assertEquals(4, v.y, 0.001);
		piece.Location.y = -10;
		assertEquals(-4, piece.CalCutVector(5, 0, -5, 0).y, 0.001);
	}

	@Test
	public void ProjectionCentresTheAxisKeepsDepthAndRotatesBeforeTranslating()
	{
		// On 800x480, a point on the view axis lands on the centre (400,240), and farC reads the
		// distance in front: 100 for z=-100, 200 for z=-200.
		enger3d camera = new enger3d(800, 480, 120);
		camera.SetAngle(0, 0);
		point3d[] points = {new point3d(0, 0, -100), new point3d(100, 0, -100), new point3d(0, 100, -200)};
		camera.randerSpirit(points);
		assertEquals(400, points[0].ansx, 0);
		assertEquals(240, points[0].ansy, 0);
		assertEquals(100, points[0].farC, 0);
		// x=100 at depth 100 lands 230 pixels right of centre; y=100 at depth 200 lands 116 above
		// it, since screen y grows downward.
		assertEquals(630, points[1].ansx, 0);
		assertEquals(124, points[2].ansy, 0);
		assertEquals(200, points[2].farC, 0);

		// After a 90-degree turn, the point on +x lies straight ahead: it projects onto the centre
		// column at depth 100.
		camera.SetAngle(90, 0);
		point3d[] turned = {new point3d(100, 0, 0)};
		camera.randerSpirit(turned);
		assertEquals(400, turned[0].ansx, 1);
		assertEquals(100, turned[0].farC, 0.01);
		// randerin ignores the angle.
		camera.Setmodel(points);
		// Setmodel must come first: randerin takes no points and projects the ones last given.
		camera.randerin();
		assertEquals(630, points[1].ansx, 0);

		Exenger3d excamera = new Exenger3d(800, 480, 120);
		excamera.SetAngle(0, 0);
		ExSpiritClass3D photo = Photo(50, 0);
		photo.Model = new point3d[] {new point3d(10, 0, 0)};
		photo.Angle = 90;
		// The model point (10,0,0) is turned by Angle 90 to (0,10) before being moved to
		// (50,0,-100): 400+50*2.3=515 and 240-10*2.3=217, within 1 of 216; translating first would
		// put it elsewhere.
		excamera.randerSpirit(photo);
		assertEquals(515, photo.Model[0].ansx, 1);
		assertEquals(216, photo.Model[0].ansy, 1);
	}

	@Test
	public void Sprite3DAnimatesMovesClipsHitsItsFrameAndSortsByDepth()
	{
		SpiritClass3D sc = new SpiritClass3D();
		// With three frames, two calls reach index 2 and the third wraps to 0, while LiveIndex
		// counts all three calls.
		sc.CurrentMax = 3;
		sc.CalAm();
		sc.CalAm();
		assertEquals(2, sc.CurrentIndex, 0);
		sc.CalAm();
		assertEquals(0, sc.CurrentIndex, 0);
		assertEquals(3, sc.LiveIndex, 0);

		// Target mode moves half the remaining way each step: from 0 to 4 towards 8, then from 4
		// to 6.
		sc.MoveMode = SpiritClass3D.MoveMode_Target;
		sc.TargetPoint.x = 8;
		sc.CalPhysics();
		assertEquals(4, sc.Location.x, 0);
		sc.CalPhysics();
		assertEquals(6, sc.Location.x, 0);

		sc.MoveMode = SpiritClass3D.MoveMode_Normal;
		sc.V.y = 8;
		sc.A.y = -8;
		// The slow step adds an eighth of A to V, 8-1=7, then moves by an eighth of the new V,
		// 7/8=0.875.
		sc.CalPhysicsSlow();
		assertEquals(7, sc.V.y, 0);
		assertEquals(0.875, sc.Location.y, 0.0001);

		enger3d camera = new enger3d(800, 480, 120);
		camera.SetAngle(0, 0);
		SpiritClass3D one = new SpiritClass3D();
		// One vertex at z=1 is behind the camera; clipping at z=-1 cuts edge 0-1 at
		// (1+1)/(1+3)=0.5 of its length, x=-0.5, and edge 0-2 at x=0.5, giving a quad with the two
		// front vertices.
		one.SetPolygon(new point3d(0, 0, 1), new point3d(-1, 0, -3), new point3d(1, 0, -3));
		one.CameraRander(camera);
		point3d[] quad = one.FixPoint();
		assertEquals(4, quad.length);
		assertEquals(-0.5, quad[0].x, 0.0001);
		assertEquals(-1, quad[0].z, 0);
		assertEquals(0.5, quad[3].x, 0.0001);
		// With the middle vertex behind, the quad goes round: its cut on edge 1-0, then on edge 1-2.
		SpiritClass3D middle = new SpiritClass3D();
		middle.SetPolygon(new point3d(-1, 0, -3), new point3d(0, 0, 1), new point3d(1, 0, -3));
		middle.CameraRander(camera);
		quad = middle.FixPoint();
		assertEquals(-0.5, quad[1].x, 0.0001);
		assertEquals(0.5, quad[2].x, 0.0001);
		SpiritClass3D two = new SpiritClass3D();
		// Two vertices behind: FixPoint1 keeps the front vertex and replaces the other two by
		// their cuts at z=-1, x=-0.5 and 0.5.
		two.SetPolygon(new point3d(0, 0, -3), new point3d(-1, 0, 1), new point3d(1, 0, 1));
		two.CameraRander(camera);
		point3d[] triangle = two.FixPoint1();
		assertEquals(3, triangle.length);
		assertEquals(-3, triangle[0].z, 0);
		assertEquals(-0.5, triangle[1].x, 0.0001);
		assertEquals(0.5, triangle[2].x, 0.0001);

		// The hit test reads the frame last drawn: here frame 1, the opaque half of the strip.
		Bitmap strip = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		// Only x 10..19 is painted opaque red; the left half stays transparent, so a hit at one
		// screen point tells the frames apart.
		for (int x = 10; x < 20; x++)
			for (int y = 0; y < 10; y++)
				strip.setPixel(x, y, 0xFFFF0000);
		SpiritClass3D bomb = new SpiritClass3D();
		bomb.SetInfo(0, 0, 0, 10, 10, 10, strip, 5);
		// The screen points are set by hand, (5,20) and (5,10), and the tested point (5,15) lies
		// between them.
		bomb.Model[0] = Screen(5, 20);
		bomb.Model[0].farC = 2;
		bomb.Model[1] = Screen(5, 10);
		bomb.Draw3D(1, new Canvas(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)), camera);
		assertTrue(bomb.MouseInPixl(5, 15));

		// Collections.sort uses the sprites' own compareTo; after the projections above it puts
		// two before one.
		ArrayList<SpiritClass3D> list = new ArrayList<SpiritClass3D>(Arrays.asList(one, two));
		Collections.sort(list);
		assertSame(two, list.get(0));
	}

	@Test
	public void ClockSpendsAUseRefillsAndIsOnWhileTimeIsLeft()
	{
		// With MaxValue 2 and one use in stock, SetOn spends the use and fills CurrentValue to 2.
		ClockObjClass clock = new ClockObjClass();
		clock.MaxValue = 2;
		clock.LiveCount = 1;
		clock.SetOn();
		assertEquals(0, clock.LiveCount);
		assertEquals(2, clock.CurrentValue);
		clock.CalAm();
		// A second SetOn with no use left does not refill: the value stays at 1.
		clock.SetOn();
		assertEquals(1, clock.CurrentValue);
		// IsOn is still true after the next tick and false after the one following it.
		clock.CalAm();
		assertTrue(clock.IsOn);
		clock.CalAm();
		assertFalse(clock.IsOn);
		// An icon narrower than its box: the box's right part is no hit.
		Bitmap icon = Bitmap.createBitmap(5, 10, Bitmap.Config.ARGB_8888);
		icon.eraseColor(0xFF0000FF);
		// The 10x10 box at the origin holds a 5-wide opaque icon: (2,5) lands on it, while (8,5)
		// lies in the box beyond the icon.
		clock.SetInfo(0, 0, 10, 10, 2, icon, icon, icon);
		assertTrue(clock.MouseInPixl(2, 5));
		assertFalse(clock.MouseInPixl(8, 5));
	}

	@Test
	public void ComboRisesOnTheSameNumberAndRestartsOnANewOne()
	{
		CombokObjClass combo = new CombokObjClass();
		// Two hits on 5 count 2; a 6 starts over at 1 and becomes the number followed.
		combo.AddCombo(5);
		combo.AddCombo(5);
		assertEquals(2, combo.Combo);
		combo.AddCombo(6);
		assertEquals(1, combo.Combo);
		assertEquals(6, combo.FocuseNumber);
	}

	@Test
	public void KnifeShiftsItsTrailWithTheFifthSampleAsTailAndClearsOnRelease()
	{
		knife kf = new knife();
		// Five samples (i, 10i): x holds the last one, 5, the tail holds the first, (1,10), and
		// savex[1] holds the one before last, 4.
		for (int i = 1; i <= 5; i++)
			kf.Push(i, 10 * i);
		assertEquals(5, kf.x, 0);
		assertEquals(1, kf.Tailx, 0);
		assertEquals(10, kf.Taily, 0);
		assertEquals(4, kf.savex[1], 0);
		// A touch down switches the knife on and fills the trail.
		kf.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 80, 0));
		assertTrue(kf.IsON);
		assertEquals(30, kf.savey[9], 0);
		// Release switches it off and zeroes trail and tail: savex[0], savey[9] and Tailx sum to
		// 0.
		kf.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 30, 80, 0));
		assertFalse(kf.IsON);
		assertEquals(0, kf.savex[0] + kf.savey[9] + kf.Tailx, 0);
	}

	@Test
	public void SpriteMovesHitsInsideItsEdgesAndCallsBackOnItsTime()
	{
		SpiritClass sc = new SpiritClass();
		// A 10x10 box at the origin: its edges x=0 and x=10 are no hits, (5,5) is.
		sc.SetInfo(0, 0, 10, 10);
		assertFalse(sc.MouseIn(0, 5));
		assertTrue(sc.MouseIn(5, 5));
		assertFalse(sc.MouseIn(10, 5));
		// Speed 1 and acceleration 1 on x: one step gives X=2, so the speed is raised before the
		// move, and the hit box follows to (11,5).
		sc.SetPhysics(1, 0, 1, 0);
		sc.CalPhysics();
		assertEquals(2, sc.X, 0);
		assertTrue(sc.MouseIn(11, 5));
		// A one-element array, so the lambda can change the count.
		int[] calls = {0};
		sc.S = () -> calls[0]++;
		// ModTime 2: four CalModTime calls, each followed by a physics step, fire the callback
		// twice.
		sc.ModTime = 2;
		for (int i = 0; i < 4; i++, sc.CalPhysics())
			sc.CalModTime();
		assertEquals(2, calls[0]);

		// Moved back by physics, the sprite is hit where it is drawn now.
		Bitmap opaque = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		opaque.eraseColor(0xFF00FF00);
		SpiritClass moved = new SpiritClass();
		moved.SetInfo(0, 0, 10, 10, opaque);
		// Speed -5 on both axes with no acceleration moves the opaque 10x10 bitmap to cover -5..5,
		// so (3,3) is on it and (8,8) is off.
		moved.SetPhysics(-5, -5, 0, 0);
		moved.CalPhysics();
		assertTrue(moved.MouseInPixl(3, 3));
		assertFalse(moved.MouseInPixl(8, 8));
	}

	@Test
	public void PlaySoundPacksSampleAndPitch() throws Exception
	{
		SoundClass sound = new SoundClass();
		sound.PutSound(RuntimeEnvironment.getApplication(), 2, R.raw.cut2);
		sound.PlaySound(29);
		// soundPool is private, so reflection reaches it for Robolectric's shadow, which records
		// the rate of each playback.
		Field pool = SoundClass.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		assertEquals(1.0594603f, shadowOf((SoundPool) pool.get(sound)).getResourcePlaybacks(R.raw.cut2).get(0).rate, 0);
	}

	@Test
	public void FilesRoundTripAndMissingFilesGiveDefaults() throws Exception
	{
		// Three paths under the temporary folder; none exists before the writes.
		String text = folder.getRoot() + "/text", bytes = folder.getRoot() + "/bytes", missing = folder.getRoot() + "/none";
		assertTrue(File_Tool.WriteString_SD_file(text, "1234"));
		assertEquals("1234", File_Tool.ReadString_SD_file(text));
		assertTrue(File_Tool.Write_SD_file(bytes, new byte[] {1, 2, 3}));
		assertArrayEquals(new byte[] {1, 2, 3}, File_Tool.Read_SD_file(bytes));
		// A missing file reads as the string "0" and as an empty byte array; a write under a
		// missing directory returns false instead of throwing.
		assertEquals("0", File_Tool.ReadString_SD_file(missing));
		assertEquals(0, File_Tool.Read_SD_file(missing).length);
		assertFalse(File_Tool.WriteString_SD_file(missing + "/x", "1"));
		// Each read closes its file.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 20; i++)
			File_Tool.ReadString_SD_file(text);
		assertTrue(new File("/proc/self/fd").list().length < open + 10);
		Context context = RuntimeEnvironment.getApplication();
		// The raw resource comes back whole: the same length as the file on disk, beginning with
		// the RIFF tag of a WAV header.
		byte[] raw = File_Tool.Read_Res_file(R.raw.cut1, context);
		assertEquals(new File("src/main/res/raw/cut1.wav").length(), raw.length);
		assertEquals("RIFF", new String(raw, 0, 4, "US-ASCII"));
	}
}
