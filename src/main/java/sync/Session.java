package sync;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.tasks.Task;

import g.o0_2;
import g.q0_2;

import java.io.IOException;

@KeepForSdk
public interface Session {
  
  @KeepForSdk
  interface Callback {
    @KeepForSdk
    void onResult(String jsonBody);
  }

  @KeepForSdk
  @o0_2
  Task<String> fetchTask();

  @KeepForSdk
  String getId();

  /** Returns the token, or null when none is available. */
  @KeepForSdk
  @q0_2
  String getToken();
  
  @KeepForSdk
  public void setCallback(Callback callback);
  
  /**
   * Callers must handle IOException; password and uri take the same annotation as the result of
   * fetchTask.
   */
  @KeepForSdk
  public void upload(@o0_2 String password,@o0_2 String uri) throws IOException;
 
}
