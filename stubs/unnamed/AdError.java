// Stand-in for the Google Mobile Ads SDK, which is not served here: why an ad failed.
package unnamed;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError{message=" + message + "}";
    }
}
