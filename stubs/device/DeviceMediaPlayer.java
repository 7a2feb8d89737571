/*
 * Stand-in for the phone's media player, used by Device. A sound from the app's raw resources
 * (a WAV file) plays for as long as the file lasts, by the real clock, so code that waits on
 * isPlaying() goes on once the sound is over, as on a phone. A sound it can't read gives no
 * player, as MediaPlayer.create does.
 */
import android.content.Context;
import android.media.MediaPlayer;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@Implements(MediaPlayer.class)
public class DeviceMediaPlayer extends ShadowMediaPlayer {

    private long startedAt;

    @Implementation
    protected static MediaPlayer create(Context context, int resId) {
        try (InputStream in = new BufferedInputStream(context.getResources().openRawResource(resId))) {
            AudioInputStream sound = AudioSystem.getAudioInputStream(in);
            int ms = (int) (sound.getFrameLength() * 1000 / sound.getFormat().getFrameRate());
            addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + resId),
                    new MediaInfo(ms, 0));
        } catch (Exception e) {
            return null;
        }
        return ShadowMediaPlayer.create(context, resId);
    }

    @Implementation
    @Override
    protected void start() {
        super.start();
        startedAt = System.currentTimeMillis();
    }

    @Implementation
    @Override
    protected boolean isPlaying() {
        return super.isPlaying() && System.currentTimeMillis() - startedAt < getDurationRaw();
    }
}
