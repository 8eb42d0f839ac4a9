/*
 * Plays one background track at a time from files on disk, optionally preceded by an intro, with
 * all state in static fields. setUrl() calls init(), which stops playback and resets the sound
 * name, volume and intro flag. It must therefore come before setSoundName(), setVolume() and
 * setIntroSkip(). play() builds the file paths, opens streams, prepares one MediaPlayer per stream
 * and starts them. stop() releases everything and is called at the start of play() and on each
 * failure path.
 */
package jp.talleria.audiomanager;

import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;

import java.io.FileInputStream;

// BGMの再生/停止管理を行う
public class AudioManager implements MediaPlayer.OnCompletionListener{
	// アプリケーション名は適当に
	private static final String DEBUG_APP_NAME = "AudioManager";
	
	// 初期化済みか?
	private static boolean isInit = false;
	// BGMイントロを再生しないか?
	private static boolean isIntroSkip = false;
	// URL名
	private static String urlName = "";
	// BGMサウンド名
	private static String bgmName = "";
	// 音量
	private static float bgmVolume = 1.0f;
	// MediaPlayerのインスタンス
	private static MediaPlayer intrPlayer = null;   // イントロメディアプレイヤー
	private static MediaPlayer loopPlayer = null;   // ループメディアプレイヤー
	// ファイル入力用のインスタンス
	private static FileInputStream intrStream = null;
	private static FileInputStream loopStream = null;
	
	// コンストラクタ
	public AudioManager() {
	}

	// 初期化
	public static void init() {
		urlName = "";
		bgmName = "";
		bgmVolume = 1.0f;
		isIntroSkip = false;
		
		// インスタンス
		stop();  // 再生中のプレイヤーとストリームを解放する
		intrPlayer = null;  // イントロ入力用
		loopPlayer = null;  // ループ入力用
		intrStream = null;
		loopStream = null;
		
		isInit = true;
	}
	
	// 更新
	public static void update() {
		// 何もすることなし
	}
	
	// URL名を設定
	public static void setUrl(String _urlName) {
		// 初期化してから設定
		init();
		urlName = _urlName;
	}
	
	// サウンド名を設定
	public static void setSoundName(String _bgmName) {
		// ターゲット名を設定
		bgmName = _bgmName;
	}
	
	// 再生する
	public static void play() {
		// 入力ファイル名の作成
		String bgmIntrName = urlName + bgmName + "_intro.mp3";
		// Paths are plain concatenation, so urlName needs its own trailing separator. For example,
		// urlName "dir/" and bgmName "song" give "dir/song_intro.mp3", "dir/song_loop.mp3" and
		// "dir/song.mp3".
		String bgmLoopName = urlName + bgmName + "_loop.mp3";
		String bgmDefName = urlName + bgmName + ".mp3";
		
		// 停止させる
		stop();
		
		// イントロ再生するならファイル名を適用
		if (!isIntroSkip) {
			try {
				intrStream = new FileInputStream(bgmIntrName);
			} catch (Exception exception) {
				// エラーが発生してもBGMは再生させておく
			}
		}
		// ループファイル名を適用してみる
		try {
			// If the _loop file is missing, the plain name is tried next, so a track needs either
			// song_loop.mp3 or song.mp3. A missing intro is simply skipped.
			loopStream = new FileInputStream(bgmLoopName);
		} catch (Exception exception) {
			// エラーが発生してもBGMは再生させておく
		}
		// それでもNullなら、デフォルトのファイル名で読ませてみる
		if (loopStream == null) {
			try {
				loopStream = new FileInputStream(bgmDefName);
			} catch (Exception exception) {
				// エラーが発生してもBGMは再生させておく
			}
		}
		// やっぱりNullならもうダメなんで停止させる
		if (loopStream == null) {
			stop();
			return;
		}
		
		// イントロファイル再生
		if (intrStream != null) {		
			// インスタンスを生成
			intrPlayer = new MediaPlayer();
			if (intrPlayer != null) {
				try {
					intrPlayer.setDataSource(intrStream.getFD());
					intrPlayer.prepare();
				} catch (Exception exception) {
					// An intro that cannot be prepared is dropped, and playback continues with the
					// loop alone.
					intrPlayer.release();
					intrPlayer = null;
				}
			}
			else {
				Log.d(DEBUG_APP_NAME, "Play BGM : intro == null");
			}
		}
		
		// ループファイルの再生
		loopPlayer = new MediaPlayer();
		if (loopPlayer != null) {
			try {
				loopPlayer.setDataSource(loopStream.getFD());
				loopPlayer.prepare();
			}
			catch (Exception exception) {
				loopPlayer.release();
				loopPlayer = null;
			}
		}
		else {
			Log.d(DEBUG_APP_NAME, "Play BGM : loop == null");
		}
		// Without a prepared loop player nothing plays, and stop() also frees the intro player and
		// stream opened above.
		if (loopPlayer == null) {
			stop();
			return;
		}

		// 音量を設定
		if (intrPlayer != null) {
			intrPlayer.setVolume(bgmVolume, bgmVolume);
		}
		loopPlayer.setVolume(bgmVolume, bgmVolume);
		// ループ再生を有効にする
		loopPlayer.setLooping(true);
		// 最初の再生
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// setNextMediaPlayer needs API 16, so there the intro starts the looping player when
			// it ends. On older versions the intro is prepared but never started, and only the
			// loop plays.
			if (intrPlayer != null) {
				intrPlayer.setNextMediaPlayer(loopPlayer);
				intrPlayer.start();
			}
			else {
				loopPlayer.start();
			}
		}
		else {
			loopPlayer.start();
		}
		
		Log.d(DEBUG_APP_NAME, "play successful");
	}
	
	// ループ再生の仕組み
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (loopPlayer != null) {
			loopPlayer.start();
		}
	}
	
	// 少し遅れて再生するためのお約束
	public static void delayedPlay(float _time) {
		// 再生
		play();
	}
	
	// 停止する
	public static void stop() {
		if (intrPlayer != null) {
			intrPlayer.stop();
			intrPlayer.release();
		}
		if (loopPlayer != null) {
			loopPlayer.stop();
			loopPlayer.release();
		}
		if (intrStream != null) {
			try {
				intrStream.close();
			} catch (Exception exception) {
			}
		}
		if (loopStream != null) {
			try {
				loopStream.close();
			} catch (Exception exception) {
				
			}
		}
		// With every reference cleared, a second stop() does nothing, and play() can test the
		// streams for null after a failed open.
		intrPlayer = null;
		loopPlayer = null;
		intrStream = null;
		loopStream = null;
	}
	
	// 再生中ならtrue
	public static boolean isPlaying() {
		boolean isPlay = false;
		
		if (intrPlayer != null) {
			isPlay = intrPlayer.isPlaying();
		}
		if (isPlay == false) {
			if (loopPlayer != null) {
				isPlay = loopPlayer.isPlaying();
			}
		}
		return isPlay;
	}
	
	// 音量セット
	public static void setVolume(float _volume) {
		// The value is kept for the next play(), but init() and setUrl() reset it to 1.0.
		// MediaPlayer expects 0.0 to 1.0.
		bgmVolume = _volume;
		if (intrPlayer != null) {
			intrPlayer.setVolume(_volume, _volume);
		}
		if (loopPlayer != null) {
			loopPlayer.setVolume(_volume, _volume);
		}
	}
	
	// 音量取得
	public static float getVolume() {
		return bgmVolume;
	}
	
	// イントロ省略ならtrue
	public static void setIntroSkip(boolean _isIntroSkip) {
		isIntroSkip = _isIntroSkip;
	}
}
