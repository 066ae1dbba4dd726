// Stand-in for the app's API server: an error answer (the envelope's error code and errmsg).
package apiserver;

class ApiError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    final int code;

    ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
