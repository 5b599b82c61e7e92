/*
 * Marks a Response as failed, based on a JSON reply; it never sets a result, and a status other
 * than "error" leaves the response unchanged.
 */
package best.horoscopes.e.a;

import org.json.JSONObject;

public class ResponseParser {

    public static void parseResponse(Response response, String input) {
        try {
            JSONObject object = new JSONObject(input);
            String status = object.get("status").toString();

            // error
            if(status.equals("error")) {
                // For {"status":"error","data":{"id":5,"message":"x"}}, the response gets error id
                // 5 and message "x".
                JSONObject data = object.getJSONObject("data");
                int id = data.getInt("id");
                String errorMessageFromServer = data.getString("message");
                if(errorMessageFromServer == null) errorMessageFromServer = "Unknown error";
                response.setErrorId(id);
                response.setErrorMessage(errorMessageFromServer);
            }
            else {
                if(input == null || input.equals("")) response.setErrorId(1); // undefined error
            }
        }

        catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as null, empty or non-JSON input or a missing status field, sets
            // error id 1.
            response.setErrorId(1); // undefined error
        }
    }
}
