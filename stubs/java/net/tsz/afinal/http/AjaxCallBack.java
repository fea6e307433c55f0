// Small stand-in for the net.tsz.afinal (afinal) HTTP library, written for this project.
package net.tsz.afinal.http;

public class AjaxCallBack<T> {
    public void onStart() {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
