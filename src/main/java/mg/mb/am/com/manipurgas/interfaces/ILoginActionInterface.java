/*
 * Callback for code that must react to a successful login.
 */
package mg.mb.am.com.manipurgas.interfaces;

public interface ILoginActionInterface {
    public void onLoginSuccess();
}
