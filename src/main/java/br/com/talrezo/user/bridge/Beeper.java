/*
 * Plays one of three short raw sound resources at the current notification volume. Each BeepTask
 * builds its own SoundPool and loads the sample. When loading completes, it plays the sample and
 * releases the pool one second later on the main thread. The static soundIds table maps beep modes
 * 0, 1 and 2 to the ok, warning and error resources.
 */
package br.com.talrezo.user.bridge;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseIntArray;

import br.com.talrezo.gpos720.R;

public final class Beeper {

    private final Context context;

    public static final SparseIntArray soundIds;

    static {
        // A NoClassDefFoundError while reading the R ids is swallowed, so the table keeps only the
        // entries added before it.
        soundIds = new SparseIntArray();
        try {
        soundIds.append(0, R.raw.posbeep_ok);
        soundIds.append(1, R.raw.posbeep_warn);
        soundIds.append(2, R.raw.posbeep_err);
        } catch (NoClassDefFoundError e) {
        }

    }

    public Beeper(final Context context) {
        this.context = context;
    }

    public final class BeepTask implements Runnable {

        private final int soundId;

        public BeepTask(int soundId) {
            this.soundId = soundId;
        }

        @Override
        public final void run() {
            final AudioManager audioManager = ((AudioManager) Beeper.this.context.getSystemService(Context.AUDIO_SERVICE));
            if(audioManager != null) {
                // Volume is the notification stream level as a fraction; e.g. level 5 of a maximum
                // 7 plays at about 0.71 on both channels.
                final float volume = (float)audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) / (float)audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
                SoundPool soundPool;
                // SoundPool.Builder and AudioAttributes exist from API 21, and older releases use
                // the constructor with the same stream and limit of three streams.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    final AudioAttributes.Builder attr = new AudioAttributes.Builder();
                    attr.setLegacyStreamType(AudioManager.STREAM_NOTIFICATION);
                    final SoundPool.Builder builder = new SoundPool.Builder();
                    builder.setMaxStreams(3);
                    builder.setAudioAttributes(attr.build());
                    soundPool = builder.build();
                } else {
                    soundPool = new SoundPool(3, AudioManager.STREAM_NOTIFICATION, 0);
                }

                try {
                    // A missing resource is ignored, so nothing plays for that beep.
                    soundPool.load(context, soundId, 1);
                } catch (Resources.NotFoundException notFoundException) {
                }
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    public final void onLoadComplete(final SoundPool soundPool, final int sampleId, final int status) {
                        try {
                            soundPool.play(sampleId, volume, volume, 0, 0, 1.0f);
                        }
                        catch (final Exception exception) {
                            Log.d("BeepThread", "Error on beep: " +
                                    exception.getMessage());
                            soundPool.release();
                            return;
                        }
                        // The release waits one second so the sample can finish first, while a
                        // failed play releases the pool at once.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                soundPool.release();
                            }
                        }, 1000L);
                    }
                });
            }
        }
    }



}
