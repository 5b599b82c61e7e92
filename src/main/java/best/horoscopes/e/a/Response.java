/*
 * Holds the outcome of one request: a result object, an error id and message, and the request code
 * and type it belongs to.
 */
package best.horoscopes.e.a;

import best.horoscopes.BestHoroscopes;
import best.horoscopes.R;

public class Response {

    private int requestCode;
    private RequestType type;
    private Object result;
    /**
     * -1 means no error. hasError tests only this field, so setting a message alone does not mark
     * a failure.
     */
    private int errorId = -1;
    /**
     * The default message is read from the app's resources each time a Response is created.
     */
    private String errorMessage = BestHoroscopes.getInstance().getResources().getString(R.string.error_1);

    public Object getResult() {
        return this.result;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setType(RequestType type) {
        this.type = type;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorId(int errorId) {
        this.errorId = errorId;
    }

    public boolean hasError() {
        return errorId != -1;
    }
}
