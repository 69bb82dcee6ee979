/*
 * Runs commands on the main thread, directly when already there, otherwise by posting to a Handler
 * bound to the main looper.
 */
package app.concurrent;

import android.os.Handler;
import android.os.Looper;

class MainThreadExecutorImpl implements MainThreadExecutor {

  private static final Looper mainLooper = Looper.getMainLooper();
  private final Handler handler;

  MainThreadExecutorImpl() {
      this.handler = new Handler(mainLooper);
  }

  public Handler getHandler() {
    return handler;
  }

  @Override
  public void execute(Runnable command) {
      // When called on the main thread, the command runs inline, so it finishes before execute
      // returns.
      if(Looper.myLooper() == mainLooper) {
          command.run();
      } else {
          handler.post(command);
      }
  }
}
