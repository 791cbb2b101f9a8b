package net.ralrivel.project.wisdom;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  public static final class permission {
    /**
     * The permission name carries the application id as its prefix, so the two must stay in step.
     */
    public static final String C2D_MESSAGE = "net.ralrivel.project.wisdom.sxxyzhxy.permission.C2D_MESSAGE";
  }
}
