/*
 * Builds the ObjectBox store setup for the two stored entities. builder() makes a BoxStoreBuilder
 * from the model bytes that getModel() returns and registers the DownloadTaskEntity_ and
 * PhotoEntity_ descriptors. getModel() declares each entity and its typed properties with the
 * numeric ids and uids they are stored under. For PhotoEntity, these property ids run 1 to 11 in
 * the same order as the Property fields in PhotoEntity_.
 */
package com.rey.wallpaper.app.data.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

  public static BoxStoreBuilder builder() {
    // The model bytes are rebuilt on each call, and both entities declared in getModel() are
    // registered below through their descriptor instances.
    BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
    builder.entity(DownloadTaskEntity_.__INSTANCE);
    builder.entity(PhotoEntity_.__INSTANCE);
    return builder;
  }

  // Property types: 5 = int, 6 = long, 9 = String; flag 4 marks non-null values, the id adds 1.
  private static byte[] getModel() {
    ModelBuilder modelBuilder = new ModelBuilder();
    // This pair repeats the id and uid given to PhotoEntity below.
    modelBuilder.a(2, 899046340977035753L);
    modelBuilder.b(0, 0L);
    modelBuilder.c(0, 0L);

    // ---- ENTITY DownloadTaskEntity ----
    ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DownloadTaskEntity");
    entityBuilder.a(1, 1156257162460392057L);
    // This pair matches the id and uid of this entity's last property, tag.
    entityBuilder.b(5, 65538060099426510L);
    ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
    propertyBuilder.a(1, 8604001812217165206L);
    propertyBuilder.a(5);
    entityBuilder.property("uid", 9).a(2, 8703884751322127454L);
    entityBuilder.property("url", 9).a(3, 8635898496823584722L);
    entityBuilder.property("file", 9).a(4, 8708242956729488308L);
    entityBuilder.property("tag", 9).a(5, 65538060099426510L);
    entityBuilder.entityDone();

    // ---- ENTITY PhotoEntity ----
    entityBuilder = modelBuilder.entity("PhotoEntity");
    entityBuilder.a(2, 899046340977035753L);
    // As with DownloadTaskEntity, this pair matches the last property, timestamp, which has id 11.
    entityBuilder.b(11, 2018455539842215295L);
    propertyBuilder = entityBuilder.property("id", 6);
    propertyBuilder.a(1, 6915890313572674230L);
    propertyBuilder.a(5);
    entityBuilder.property("uid", 9).a(2, 4960134370080818023L);
    // width, height, color and likes are ints flagged non-null, while the string properties get no
    // flag.
    propertyBuilder = entityBuilder.property("width", 5);
    propertyBuilder.a(3, 6969530930334637026L);
    propertyBuilder.a(4);
    propertyBuilder = entityBuilder.property("height", 5);
    propertyBuilder.a(4, 6235505517907068598L);
    propertyBuilder.a(4);
    propertyBuilder = entityBuilder.property("color", 5);
    propertyBuilder.a(5, 6399678473042472797L);
    propertyBuilder.a(4);
    propertyBuilder = entityBuilder.property("likes", 5);
    propertyBuilder.a(6, 1683663408445457619L);
    propertyBuilder.a(4);
    entityBuilder.property("url", 9).a(7, 6670695663105429052L);
    entityBuilder.property("urlSmall", 9).a(8, 5285856086067219243L);
    entityBuilder.property("userName", 9).a(9, 958140552521577542L);
    entityBuilder.property("userLink", 9).a(10, 7556607121049062295L);
    propertyBuilder = entityBuilder.property("timestamp", 6);
    propertyBuilder.a(11, 2018455539842215295L);
    propertyBuilder.a(4);
    entityBuilder.entityDone();

    return modelBuilder.build();
  }
}
