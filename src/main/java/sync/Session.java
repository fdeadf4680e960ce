/*
 * Declares a session contract with an id, an optional token, an asynchronous fetch returning a
 * string task, a callback receiving a JSON body, and an upload call.
 */
package sync;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.tasks.Task;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

@KeepForSdk
public interface Session {
  
  /**
   * Receives a JSON body as a string. This interface does not say when an implementation calls it.
   */
  @KeepForSdk
  interface Callback {
    @KeepForSdk
    void onResult(String jsonBody);
  }

  @KeepForSdk
  @NonNull
  Task<String> fetchTask();

  @KeepForSdk
  String getId();

  /** Returns the token, or null when none is available. */
  @KeepForSdk
  @Nullable
  String getToken();
  
  @KeepForSdk
  public void setCallback(Callback callback);
  
  /**
   * Both arguments are non-null strings, and a failed upload is reported by throwing IOException.
   */
  @KeepForSdk
  public void upload(@NonNull String password,@NonNull String uri) throws IOException;
 
}
