/*
 * Sends team follow and unfollow messages to a server as form POSTs. addTeam and deleteTeam build
 * their fields through message, from the type, the registration id in shared preferences and the
 * team id. They hand those fields to a ServerTask started on a new thread, so the caller never
 * waits. post does the URL encoding and the HTTP exchange.
 */
package handlers;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import tasks.ServerTask;

/**
 * Talks to the push-registration server.
 */
public final class ServerUtilities {

    private static final String PREFERENCES = "goler";
    private static final String PROPERTY_REG_ID = "registration_id";

    /**
     * Sends the params to the server as a form POST.
     *
     * @param endpoint Address of the server
     * @param params   Fields of the message
     * @throws IOException When the post fails or the server does not answer 200
     */
    public static void post(String endpoint, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        // The map is copied before iteration, so the field order follows HashMap order rather than
        // the caller's. A null value is sent as an empty field. Example: {type=addTeam, teamId=7}
        // may go out as type=addTeam&teamId=7 or in the reverse order.
        for (Map.Entry<String, String> param : new HashMap<String, String>(params).entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            String value = param.getValue() == null ? "" : param.getValue();
            body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value, "UTF-8"));
        }
        // The length comes from the encoded bytes rather than the string, so the fixed-length
        // streaming mode matches exactly what is written.
        byte[] bytes = body.toString().getBytes("UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(endpoint).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            // Reading the status waits for the server's answer, and any code other than 200 is
            // turned into an IOException.
            int status = conn.getResponseCode();
            if (status != 200) {
                throw new IOException("Post failed with error code " + status);
            }
        } finally {
            // Runs on success and on failure alike, so the connection is released either way.
            conn.disconnect();
        }
    }

    /**
     * Tells the server that the user follows a team.
     */
    public static void addTeam(Context context, String teamId, String teamName) {
        Map<String, String> params = message(context, "addTeam", teamId);
        params.put("teamName", teamName);
        new Thread(new ServerTask(null, params)).start();
    }

    /**
     * Tells the server that the user no longer follows a team.
     */
    public static void deleteTeam(Context context, String teamId) {
        new Thread(new ServerTask(null, message(context, "deleteTeam", teamId))).start();
    }

    /**
     * @return The registration id kept in the shared preferences, empty while nothing has registered
     */
    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");
    }

    /**
     * Every message carries these three fields; callers add their own on top, as addTeam adds
     * teamName.
     */
    private static Map<String, String> message(Context context, String type, String teamId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("regId", getRegistrationId(context));
        params.put("teamId", teamId);
        return params;
    }
}
