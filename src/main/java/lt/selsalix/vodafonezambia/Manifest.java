package lt.selsalix.vodafonezambia;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission name is prefixed with the application ID, cm.vodafone.selfcare.
     */
    public static final String C2D_MESSAGE = "cm.vodafone.selfcare.permission.C2D_MESSAGE";
  }
}
