/*
 * Keeps a "shared" folder under the app's files directory and turns the files in it into content
 * Uris. _initialize must run first to set _directory and create the folder; _geturi then finds the
 * androidx FileProvider by reflection and uses the package name plus ".provider" as authority.
 */
package b4a.mycar;

import anywheresoftware.b4a.BA;

/**
 * Shares files that the app writes in _directory through the FileProvider that the manifest
 * declares.
 */
public class fileprovider {
private BA ba;
public String _directory = "";
public String  _initialize(BA _ba) throws Exception{
ba = _ba;
_directory = new java.io.File(ba.context.getFilesDir(), "shared").getPath();
new java.io.File(_directory).mkdirs();
return "";
}
/**
 * A content Uri of the file, readable by an app that is given FLAG_GRANT_READ_URI_PERMISSION.
 */
public Object  _geturi(String _filename) throws Exception{
return Class.forName("androidx.core.content.FileProvider").getMethod("getUriForFile", android.content.Context.class, String.class, java.io.File.class).invoke(null, ba.context, ba.packageName + ".provider", new java.io.File(_directory, _filename));
}
}
