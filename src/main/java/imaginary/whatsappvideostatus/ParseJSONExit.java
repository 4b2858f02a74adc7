package imaginary.whatsappvideostatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the exit screen's promoted apps: a JSON array of objects with "id", "ad_name", "Image"
 * (a path under the apps' folder) and "link". parse() fills the static arrays, parallel by
 * position; a body that is not such an array leaves them all empty.
 */
public class ParseJSONExit {
    /**
     * Null until parse() has run once.
     */
    public static String[] id;
    public static String[] names;
    public static String[] icons;
    public static String[] links;

    private String json;

    public ParseJSONExit(String json) {
        this.json = json;
    }

    protected void parse() {
        try {
            // getString throws for a missing key, so one bad object empties all four arrays.
            JSONArray apps = new JSONArray(json);
            String[] appIds = new String[apps.length()];
            String[] appNames = new String[apps.length()];
            String[] appIcons = new String[apps.length()];
            String[] appLinks = new String[apps.length()];
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                appIds[i] = app.getString("id");
                appNames[i] = app.getString("ad_name");
                appIcons[i] = app.getString("Image");
                appLinks[i] = app.getString("link");
            }
            // Assigned only after every object is read, so a failure halfway leaves none of them
            // partly filled.
            id = appIds;
            names = appNames;
            icons = appIcons;
            links = appLinks;
        } catch (JSONException e) {
            e.printStackTrace();
            // The four names share one empty array.
            id = names = icons = links = new String[0];
        }
    }
}
