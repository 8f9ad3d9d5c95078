/*
 * Holds one child as listed by the server, keeping only id, name, photo URL, phone and the master
 * block flag, with no setters.
 */
package com.syviria.mobikid.model.kids;

public final class Kid {
   private int id;
   private boolean masterBlock;
   private String name;
   private String phone;
   private String photoUrl;

   /**
    * Receives every field KidsListRequest parses but stores only five; the activity, location,
    * request count, update and version values are dropped.
    */
   public Kid(int id, String name, String photoUrl, String lastActivity, String lastActivityTime, String lastLocation, String lastLocationTime, int activityStatus, long requestsAwaiting, int needsUpdate, String appVersion, String phone, boolean masterBlock) {
      this.id = id;
      this.name = name;
      this.photoUrl = photoUrl;
      this.phone = phone;
      this.masterBlock = masterBlock;
   }

   public final int getId() {
      return this.id;
   }

   public final String getName() {
      return this.name;
   }

   public final String getPhone() {
      return this.phone;
   }

   public final String getPhotoUrl() {
      return this.photoUrl;
   }

   public final boolean isMasterBlock() {
      return this.masterBlock;
   }
}
