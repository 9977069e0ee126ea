/*
 * Sends HTTP requests with username/password credentials to the server's routes and returns each
 * response body as a String. Callers get the shared instance from getInstance and call
 * makeHTTPRequest with one of the URL_ constants, GET or POST, and optionally a list of name/value
 * pairs. The request is built by setUpGetHTTPRequest or setUpPostHTTPRequest and then run by
 * makeGetHTTPRequest or makePostHTTPRequest. Each run creates a new client that uses the system
 * proxy settings, with credentials scoped to the request's host and port. Failures are printed and
 * come back as a null result, not as an exception.
 */
package handlers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ProxySelector;
import java.net.URI;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.util.EntityUtils;

/**
 * Manages the HTTP requests to the server.
 *
 */
public class GolerHTTPManager {
    // Properties for accessing the server
    private final String CONNECTION_USERNAME = "YOUR_USERNAME";
    /**
     * Combined with CONNECTION_USERNAME into the UsernamePasswordCredentials of every request. The
     * client supplies them only when the server answers with an authentication challenge.
     */
    private final String CONNECTION_PW = "YOUR_PASSWORD";

    /**
     * Created lazily by getInstance. The class keeps no per-request state, so one instance can
     * serve every caller.
     */
    private static GolerHTTPManager instance = null;

    //Enumeration to get the type of HTTP Request
    public static final int GET = 1;
    /**
     * makeHTTPRequest tests only for POST, so GET or any other value, such as 0 or 3, takes the
     * GET branch.
     */
    public static final int POST = 2;

    // Routes in the server
    public static final String URL_GET_DASHBOARD = "http://203.0.113.10/golerAPI/dashboard.php/getDashboard/";
    /**
     * Each route is used as the full request address. For GET, parameters follow a '?': this route
     * with the single pair id=7 becomes URL_GET_MATCH_HEADER + "?id=7".
     */
    public static final String URL_GET_MATCH_HEADER = "http://203.0.113.10/golerAPI/dashboard.php/getMatchHeader/";
    public static final String URL_GET_TEAM_LIST = "http://203.0.113.10/golerAPI/search.php/getTeamList/";
    public static final String URL_GET_GOLER_TEAM_LIST = "http://203.0.113.10/golerAPI/search.php/getEntireTeamList/";
    public static final String URL_GET_MATCH_DAY_LIST = "http://203.0.113.10/golerAPI/results.php/getMatchDayList/";
    public static final String URL_GET_EDITION_TABLE = "http://203.0.113.10/golerAPI/results.php/getEditionTable/";
    public static final String URL_GET_MATCH_DAY_RESULTS = "http://203.0.113.10/golerAPI/matchdays.php/getMatchDayResults/";
    public static final String URL_GET_MAIN_TEAM_STATS = "http://203.0.113.10/golerAPI/teamProfile.php/getMainTeamStats/";
    public static final String URL_GET_TOP_PLAYERS = "http://203.0.113.10/golerAPI/teamProfile.php/getTopPlayers/";
    public static final String URL_GET_TEAM_SEASON_STATS = "http://203.0.113.10/golerAPI/teamProfile.php/getTeamSeasonStats/";
    public static final String URL_GET_TEAM_MATCH_LIST = "http://203.0.113.10/golerAPI/teamProfile.php/getTeamMatchListASC/";
    public static final String URL_GET_MATCH_STATS = "http://203.0.113.10/golerAPI/teamProfile.php/getMatchStats/";
    public static final String URL_GET_TEAM_SQUAD = "http://203.0.113.10/golerAPI/teamProfile.php/getTeamSquad/";
    public static final String URL_GET_PLAYER_PROFILE_HEADER = "http://203.0.113.10/golerAPI/playerProfile.php/getPlayerProfileHeader/";
    public static final String URL_GET_PLAYER_PROFILE_SEASON_STATS = "http://203.0.113.10/golerAPI/playerProfile.php/getPlayerSeasonStats/";
    public static final String URL_GET_PLAYER_PROFILE_MATCH_STATS = "http://203.0.113.10/golerAPI/playerProfile.php/getPlayerMatchStats/";
    public static final String URL_GET_PLAYER_PROFILE_MATCH_LIST = "http://203.0.113.10/golerAPI/playerProfile.php/getTeamMatchList/";
    public static final String URL_GET_LEAGUE_MAIN_STATS = "http://203.0.113.10/golerAPI/stats.php/getMainLeagueStats/";
    /**
     * This route and URL_GET_KNOCKOUT_MATCHES have no trailing slash, unlike the others; every
     * string is used exactly as written.
     */
    public static final String URL_GET_WC_GROUPS = "http://203.0.113.10/golerAPI/groupsWC.php/getGroups";
    public static final String URL_GET_GROUP_TABLE = "http://203.0.113.10/golerAPI/groupsWC.php/getGroupTable/";
    public static final String URL_GET_GROUP_MATCHES = "http://203.0.113.10/golerAPI/scheduleWC.php/getGroupMatches/";
    public static final String URL_GET_KNOCKOUT_MATCHES = "http://203.0.113.10/golerAPI/scheduleWC.php/getKnockoutMatches";
    public static final String URL_GET_MATCH_ACTION_LIST = "http://203.0.113.10/golerAPI/ticker.php/getMatchActionList/";
    public static final String URL_GET_MATCH_INFO = "http://203.0.113.10/golerAPI/dashboard.php/getMatchInfo/";


    /**
     * Constructor of the GolerHTTPManager class.
     */
    protected GolerHTTPManager() {

    }

    /**
     * This is to use only one instance of an HTTPManager.
     *
     * @return Instance of an HTTPManager for contacting the server
     */
    public static GolerHTTPManager getInstance() {
        // The first call creates the instance and every later call returns that same object.
        if (instance == null) {
            instance = new GolerHTTPManager();
        }
        return instance;
    }

    /**
     * Makes server requests when no parameters are being sent.
     *
     * @param url         Address used to establish connection to server.
     * @param method      Type of the HTTP request, GET or POST.
     * @return Response string sent by the server
     */
    public String makeHTTPRequest(String url, int method) {
        String jsonString = "";
        // Any method value other than POST falls to the GET branch.
        if (method == POST) {
            // HTTP CODE WHEN THE PARAMETER NEEDS TO BE SENT BY POST
            HttpPost httpPost = setUpPostHTTPRequest(url, null);
            // With null params no entity is set, so the POST is sent with no body.
            jsonString = makePostHTTPRequest(httpPost);
        } else {
            // HTTP CODE WHEN THE PARAMETER NEEDS TO BE SENT BY GET
            HttpGet httpGet = setUpGetHTTPRequest(url, null);
            // With null params the URL is used unchanged, with no '?' appended.
            jsonString = makeGetHTTPRequest(httpGet);
        }
        // This may be null: the initial empty string is replaced by whatever the helper returns,
        // and the helper returns null on failure.
        return jsonString;
    }

    /**
     * Makes server requests when parameters are being sent.
     *
     * @param url         Address used to establish connection to server.
     * @param method      Type of the HTTP request, GET or POST.
     * @param params      List of parameters to be sent to the server. It varies from method to method.
     * @return Response string sent by the server
     */
    public String makeHTTPRequest(String url, int method, List<NameValuePair> params) {
        String jsonString = "";
        // Behaves exactly like the two-argument overload, except that params is passed on instead
        // of null.
        if (method == POST) {
            // HTTP CODE WHEN THE PARAMETER NEEDS TO BE SENT BY POST
            HttpPost httpPost = setUpPostHTTPRequest(url, params);
            // For POST the pairs travel form-encoded in the body, not in the URL.
            jsonString = makePostHTTPRequest(httpPost);
        } else {
            // HTTP CODE WHEN THE PARAMETER NEEDS TO BE SENT BY GET
            HttpGet httpGet = setUpGetHTTPRequest(url, params);
            // For GET the same pairs end up in the query string instead.
            jsonString = makeGetHTTPRequest(httpGet);
        }
        return jsonString;
    }

    /**
     * Sets the parameters of the default HttpPost
     *
     * @param route   Address of the request
     * @param params  Parameters o be added into the httpPost
     * @return New httpPost
     */
    private HttpPost setUpPostHTTPRequest(String route, List<NameValuePair> params) {
        HttpPost httpPost;
        try {
            httpPost = new HttpPost(route);
            // When params is present, the pairs are form URL-encoded into the body; for example,
            // [(a,1),(b,x y)] becomes a=1&b=x+y.
            if (params != null)
                httpPost.setEntity(new UrlEncodedFormEntity(params));
            return httpPost;
        } catch (UnsupportedEncodingException e) {
            // If the encoding is unsupported, the stack trace is printed and the method returns
            // null instead of a request.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sets the parameters of the default HttpGet
     *
     * @param route   Address of the request
     * @param params  Parameters o be added into the httpGet
     *
     * @return New httpGet
     */
    private HttpGet setUpGetHTTPRequest(String route, List<NameValuePair> params) {
        // HTTP CODE WHEN THE PARAMETER NEEDS TO BE SENT BY GET
        if (params != null) {
            // The pairs are URL-encoded as UTF-8 and joined with '&', so [(a,5),(b,3)] gives
            // a=5&b=3.
            String paramString = URLEncodedUtils.format(params, "utf-8");
            // An empty but non-null list still appends '?', because format returns an empty
            // string, giving route + "?".
            route += "?" + paramString;
        }

        HttpGet httpGet = new HttpGet(route);

        return httpGet;
    }

    /**
     * Limits the credentials to the host and port of the request.
     *
     * @param request Request the credentials are meant for
     * @return Authentication scope of the request's host
     */
    private AuthScope scopeFor(HttpUriRequest request) {
        // The credentials are limited to this request's own target host.
        URI uri = request.getURI();
        // A URI with no explicit port gives -1, which AuthScope treats as any port. For the routes
        // here, the credentials therefore apply to every port on that host.
        return new AuthScope(uri.getHost(), uri.getPort());
    }

    /**
     * Runs a prepared GET on a brand-new client and returns the body, or null if any exception is
     * caught. The HTTP status is not inspected, so whatever body the server sends is returned.
     */
    public String makeGetHTTPRequest(HttpGet httpGet) {
        String response = null;
        try {
            // A new provider and a new client on every call mean that no cookies, connections or
            // authentication state carry over between requests.
            CredentialsProvider provider = new BasicCredentialsProvider();
            UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(CONNECTION_USERNAME, CONNECTION_PW);

            provider.setCredentials(scopeFor(httpGet), credentials);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            // Sends the request through whatever proxy the JVM's default ProxySelector reports for
            // the target, or connects directly when it reports none.
            httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(httpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
            httpClient.setCredentialsProvider(provider);
            HttpResponse httpResponse = httpClient.execute(httpGet);
            HttpEntity httpEntity = httpResponse.getEntity();
            // Reads the whole body into memory as text, using the charset named in the response's
            // Content-Type when there is one.
            response = EntityUtils.toString(httpEntity);

        } catch (UnsupportedEncodingException e) {
            // Every failure path prints the stack trace and falls through to return null.
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Makes the server requests.
     *
     * @param httpPost HTTP request parameters
     * @return Response string sent by the server
     */
    private String makePostHTTPRequest(HttpPost httpPost) {
        // Same steps as makeGetHTTPRequest, differing only in the request type. Any error is
        // caught and printed, and the method then returns null.
        String response = null;
        try {
            CredentialsProvider provider = new BasicCredentialsProvider();
            UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(CONNECTION_USERNAME, CONNECTION_PW);

            // The credentials are scoped to this POST's host and port, just as in the GET path.
            provider.setCredentials(scopeFor(httpPost), credentials);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(httpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
            httpClient.setCredentialsProvider(provider);
            // The form entity set by setUpPostHTTPRequest, if any, is sent as the request body
            // here.
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            response = EntityUtils.toString(httpEntity);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

}
