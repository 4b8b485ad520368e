/*
 * Reads a magnetic card by polling. The first magCardTest() call registers a broadcast receiver
 * and starts an asynchronous read, and later calls return the shared status: -1 while waiting,
 * -201 once a card was read and -211 after a read error. The read callback stores up to three
 * tracks as text, and magCardRead() hands them out only while the status is -201. The receiver
 * marks track notifications and ends the read itself once all three are seen. All state is static,
 * and the reading flag keeps a single read in progress.
 */
package br.com.talrezo.gpos720;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.Keep;

import com.bellevan.library.smartpos.errcode.ErrCode;
import com.bellevan.library.smartpos.magreader.OnMagReadCallback;
import com.bellevan.library.smartpos.magreader.TrackDataInfo;

import java.util.Arrays;

/**
 * Support class that reads magnetic cards.
 */
public class MagCard {

    // Logger
    private static final PPLogger log = new PPLogger(MagCard.class.getSimpleName());

    // Marks the tracks reported by the reader; once all three are seen, reading ends
    static final class MagReceiver extends BroadcastReceiver {

        private MagReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // Codes 1 to 3 and codes 4 to 6 both map to tracks 1, 2 and 3; any other code is only
            // traced.
            final int  code = intent.getIntExtra("code", -1);

            log.trace("MagReceiver :: onReceive :: code = {}", code);

            switch (code) {
                case 1:
                case 4:
                    trackSeen[0] = true;
                    break;
                case 2:
                case 5:
                    trackSeen[1] = true;
                    break;
                case 3:
                case 6:
                    trackSeen[2] = true;
                    break;
                default:
                    break;
            }

            // Once every track has been reported, the read is marked done with -201, the pending
            // read is cancelled and the receiver removes itself; an unregister of a receiver
            // already removed falls into the catch.
            if (trackSeen[0] && trackSeen[1] && trackSeen[2]) {
                status = -201;

                DeviceManager.getInstance().getMagReader().cancel();
                try {
                    Content.getAppContext().unregisterReceiver(MagCard.receiver);
                } catch (Exception ex) {
                    // receiver not registered
                }
            }
        }

    }


    /**
     * tracks holds the decoded text per track, trackSeen the broadcast marks, reading whether a
     * read is in progress, and status the value magCardTest() returns.
     */
    private static final String[] tracks = new String[3];
    private static final boolean[] trackSeen = new boolean[3];
    private static final MagReceiver receiver = new MagReceiver();
    private static boolean reading = false;
    private static int status = -1;


    /**
     * Default private constructor that prevents the instantiation
     */
    private MagCard() {
    } // MagCard


    /**
     * Returns the status of the magnetic card reading
     * @return the status of the magnetic card reading
     */
    @SuppressWarnings("unused")
    @Keep
    public static int magCardTest() {

        // A finished read is reported once: the first poll that sees -201 clears reading, and the
        // next poll starts a new read, which resets status to -1 and empties every track. Example:
        // polls return -1, -1, -201, then -1 again as a fresh read begins; magCardRead() works
        // between those last two polls.
        if (status == -201 && reading) {
            reading = false;
            return -201;
        }

        // A new read starts only when none is in progress; otherwise the current status is
        // returned unchanged.
        if (!reading) {

            status = -1;
            reading = false;
            SessionState.active = false;

            // Tracks are reset to empty strings, so a track the card lacks reads as empty instead
            // of keeping an earlier card's data.
            Arrays.fill(tracks, "");

            reading = true;

            Arrays.fill(trackSeen, false);

            final IntentFilter filter = new IntentFilter();

            filter.addAction("com.fpos.cardinfo.status");

            Content.getAppContext().registerReceiver(receiver, filter);

            DeviceManager.getInstance().getMagReader().readMagCard(1, 0, new OnMagReadCallback() {

                @Override
                public void onTrackData(TrackDataInfo trackDataInfo) {
                    final byte[] track1 = trackDataInfo.getmTrack1Data();
                    final byte[] track2 = trackDataInfo.getmTrack2Data();
                    final byte[] track3 = trackDataInfo.getmTrack3Data();

                    if ((track1 != null) && (track1.length > 2)) {
                        log.trace("track1 length = {}", track1.length);
                        // The first two bytes are dropped by skipping four hex characters, and the
                        // rest is converted from hex to text, so a track must exceed two bytes to
                        // be kept. Example: a five-byte track gives ten hex characters, six
                        // remain, and three characters are stored.
                        tracks[0] = HexUtil.hexToString(HexUtil.bytesToHex(track1).substring(4));
                    }
                    if ((track2 != null) && (track2.length > 2)) {
                        log.trace("track2 length = {}", track2.length);
                        tracks[1] = HexUtil.hexToString(HexUtil.bytesToHex(track2).substring(4));
                    }
                    if ((track3 != null) && (track3.length > 2)) {
                        log.trace("track3 length = {}", track3.length);
                        tracks[2] = HexUtil.hexToString(HexUtil.bytesToHex(track3).substring(4));
                    }

                    try {
                        Content.getAppContext().unregisterReceiver(receiver);
                    } catch (Exception ex) {
                        // receiver not registered
                    }
                    status = -201;
                    log.trace("magCardTest - Mag Card Presented");
                }

                @Override
                public void onError(int errorCode) {

                    // Status already set; keep it
                    if (status != -1) {
                        return;
                    }

                    // An error ends the read with -211 and clears reading, so the next poll starts
                    // a new read.
                    status = -211;
                    reading = false;

                    // Error 89 is not traced
                    if (errorCode != ErrCode.ERR_OP_TIMEOUT) {
                        log.trace("magCardTest - Error: [{}]", errorCode);
                    }

                    try {
                        Content.getAppContext().unregisterReceiver(receiver);
                    } catch (Exception ex) {
                        // receiver not registered
                    }
                }
            });
        }

        return status;

    } // magCardTest


    /**
     * Returns the reading of the track magnetic card
     * @param track number of the track
     * @param len maximum length of the track data
     * @return track data
     */
    @SuppressWarnings("SameParameterValue")
    @Keep
    public static String magCardRead(int track, int len) {

        if (status != -201) {
            return "";
        }

        // Tracks are numbered 1 to 3; any other number returns an empty string.
        if (track <= 0 || track > 3) {
            return "";
        }

        // A track longer than len is not truncated but returned as empty. Example: len 40 and a
        // 45-character track give an empty string.
        if (tracks[track - 1].length() > len) {
            return "";
        }

        log.trace("magCardRead - Track{} length = [{}]", track, tracks[track - 1].length());

        return tracks[track - 1];

    } // magCardRead

} // MagCard
