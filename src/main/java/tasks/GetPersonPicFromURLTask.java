/*
 * Loads a person's PNG photo over java.net.URL and decodes it into a Drawable. It then posts the
 * Drawable back together with a Bundle holding the fragment tag and the person id. Any failure
 * while fetching or decoding leaves the Drawable null, and the message is sent in every case.
 */
package tasks;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import handlers.DownloadService;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the photo named personId plus ".png" under PHOTO_URL, and replies with what 2 and a
 * Drawable.
 */
public class GetPersonPicFromURLTask extends Task {

    private int personId;
    private static final String PHOTO_URL = "http://203.0.113.20/goler/player_photos/";
    /**
     * fragmentTag plays no part in the download. It is only echoed back under TAG_FRAGMENT with
     * the result.
     */
    private String fragmentTag;

    public GetPersonPicFromURLTask(Messenger msgr, String fragmentTag, int personId) {
        super(msgr);
        this.fragmentTag = fragmentTag;
        this.personId = personId;
    }

    public void run() {
        // For personId 42 this is the base address followed by "42.png".
        String src = PHOTO_URL + personId  +".png";
        Drawable d = null;

        try {
            InputStream is = (InputStream) new URL(src).getContent();
            // The second argument is only a source name, such as "personid_42", and has no effect
            // on the URL.
            d = Drawable.createFromStream(is, "personid_"+Integer.toString(personId));
            is.close();
        } catch (Exception e) {
            Log.e("YOUR_APP_LOG_TAG", "I got an error", e);
        }

        sendMessageToService(d);
    }

    private void sendMessageToService(Drawable d)
    {
        Bundle bdl = new Bundle();
        bdl.putString("TAG_FRAGMENT",fragmentTag);
        bdl.putInt("TAG_PLAYERID", personId);

        Message msg = new Message();
        // replyTo is set to the same Messenger the message is sent through, so the handler can
        // answer on it.
        msg.replyTo = msgr;
        msg.obj = d;
        msg.what = DownloadService.CASE_REQUEST_PERSON_PIC;
        msg.setData(bdl);

        try {
            msgr.send(msg);
        }
        catch(RemoteException ex){
            Log.i("MY ERROR", ex.getMessage());
        }
    }
}
