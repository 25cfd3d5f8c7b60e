// Stand-in for the UC game SDK (sign-in and billing), which no registry serves: only what the app calls.
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
	void callback(int code, T data);
}
