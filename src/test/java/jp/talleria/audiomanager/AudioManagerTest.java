/*
 * Tests the static AudioManager against files made in a temporary folder, counting how many data
 * sources Robolectric's MediaPlayer is given. Every source reports a 1000 ms duration, so
 * preparation succeeds. setUp points AudioManager at the new folder before each test. A sound name
 * resolves to name_intro.mp3 plus name_loop.mp3, or to name.mp3 alone, which is played as the
 * loop.
 */
package jp.talleria.audiomanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AudioManagerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** How many files were handed to a MediaPlayer. */
	private int playersGivenAFile = 0;

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
			playersGivenAFile++;
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		AudioManager.setUrl(folder.getRoot() + "/");
	}

	private void play(String soundName, String... files) throws IOException {
		for (String file : files) {
			folder.newFile(file);
		}
		AudioManager.setSoundName(soundName);
		AudioManager.play();
	}

	@Test
	public void introAndLoopPlayUntilStopped() throws IOException {
		play("title", "title_intro.mp3", "title_loop.mp3");
		assertEquals(2, playersGivenAFile);
		assertTrue(AudioManager.isPlaying());
		AudioManager.stop();
		assertFalse(AudioManager.isPlaying());
	}

	@Test
	public void thePlainFileIsTheLoopWhenThereIsNoLoopFile() throws IOException {
		play("field", "field.mp3");
		assertEquals(1, playersGivenAFile);
		assertTrue(AudioManager.isPlaying());
	}

	@Test
	public void anIntroAloneDoesNotPlay() throws IOException {
		play("title", "title_intro.mp3");
		// No player gets a file when the loop file is missing, so an intro is not played on its
		// own.
		assertEquals(0, playersGivenAFile);
		assertFalse(AudioManager.isPlaying());
	}

	@Test
	public void introSkipPlaysTheLoopAloneUntilSetUrlStopsAndResetsIt() throws Exception {
		AudioManager.setVolume(0.3f);
		AudioManager.setIntroSkip(true);
		play("title", "title_intro.mp3", "title_loop.mp3");
		// With intro skip on, only the loop file is handed to a player.
		assertEquals(1, playersGivenAFile);
		// loopPlayer is private, so reflection is used to reach the player and check that setUrl
		// has released it.
		Field loopPlayer = AudioManager.class.getDeclaredField("loopPlayer");
		loopPlayer.setAccessible(true);
		MediaPlayer playing = (MediaPlayer) loopPlayer.get(null);

		AudioManager.setUrl(folder.getRoot() + "/");
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
		// setUrl also resets the volume from 0.3 to 1.0 and turns intro skip off. The next play of
		// "title" therefore loads both files, and the count goes from 1 to 3.
		assertEquals(1.0f, AudioManager.getVolume(), 0.0f);
		AudioManager.setSoundName("title");
		AudioManager.play();
		assertEquals(3, playersGivenAFile);
	}
}
