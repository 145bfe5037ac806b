/*
 * Supplies a named module's local and remote integer versions; the remote lookup also takes a
 * boolean flag.
 */
package app.loader;

import android.content.Context;

public interface VersionSource {
  int getLocalVersion(Context context, String moduleName);

  int getRemoteVersion(
      Context context, String moduleName, boolean requireSignedOrBackupSourceEnabled);
}
