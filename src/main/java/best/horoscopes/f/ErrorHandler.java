package best.horoscopes.f;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import best.horoscopes.e.a.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ErrorHandler {

    /**
     * Looks up a string resource named "error" + id, so id 3 looks for "error3". If no such
     * resource exists, no toast appears.
     */
    public static void showErrorToast(Context context, int errorId) {
        int stringId = 0;
        try {
            stringId = ResourceUtils.getStringId(context, "error" + Integer.toString(errorId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(stringId != 0) {
            if(context != null) {
                Toast toast = Toast.makeText(context, context.getResources().getString(stringId), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * Only a JSON object body is checked, and its top-level "error" integer becomes the error id.
     * An empty body sets error id 1; other malformed input throws JSONException to the caller.
     */
    public static void parseErrorResponse(Response response, String input) throws JSONException {
        if(input == null || input.equals("")) {
            response.setErrorId(1); // undefined error
            return;
        }
        Object data = new JSONTokener(input).nextValue();
        if (data instanceof JSONObject) {
            JSONObject resultJSONObject = new JSONObject(input);
            if(resultJSONObject.has("error")) {
                response.setErrorId(resultJSONObject.getInt("error"));
            }
        }
        // The raw input becomes the result only when no error id was set.
        if(!response.hasError()) {
            response.setResult(input);
        }
    }
}
