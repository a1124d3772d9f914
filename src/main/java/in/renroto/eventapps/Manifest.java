/*
 * Holds the name string of the app's custom cloud-to-device messaging permission.
 */
package in.renroto.eventapps;

public final class Manifest
{
  public static final class permission
  {
    public static final String C2D_MESSAGE = "in.renroto.eventapps.oneDreamSports.permission.C2D_MESSAGE";
  }
}
