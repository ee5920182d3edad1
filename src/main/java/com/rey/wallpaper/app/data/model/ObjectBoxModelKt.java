package com.rey.wallpaper.app.data.model;

import com.example.wallpaper.core.repository.entity.Photo;
import com.example.wallpaper.core.repository.entity.PhotoIds;

import kotlin.Metadata;

@Metadata(
      mv = {1, 1, 15},
      bv = {1, 0, 3},
      k = 2,
      d1 = {"\0\u0014\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\u001a\u0012\u0010\0\u001a\u00020\u0001*\u00020\u00022\u0006\u0010\u0003\u001a\u00020\u0004\u001a\n\u0010\u0005\u001a\u00020\u0002*\u00020\u0001\u00a8\u0006\u0006"},
      d2 = {"toPhoto", "Lcom/rey/wallpaper/core/repository/entity/Photo;", "Lcom/rey/wallpaper/app/data/model/PhotoEntity;", "smallWidth", "", "toPhotoEntity", "app_release"}
)
public final class ObjectBoxModelKt {

   public static final Photo toPhoto(PhotoEntity $this$toPhoto, int smallWidth) {
      String uid = $this$toPhoto.getUid();
      PhotoIds.checkNotNull(uid);
      return new Photo(
         uid,
         $this$toPhoto.getWidth(),
         $this$toPhoto.getHeight(),
         $this$toPhoto.getColor(),
         $this$toPhoto.getLikes(),
         $this$toPhoto.getUrl(),
         UnsplashModelKt.toCustomWidthUrl($this$toPhoto.getUrlSmall(), smallWidth),
         $this$toPhoto.getUserName(),
         $this$toPhoto.getUserLink(),
         null
      );
   }

   public static final PhotoEntity toPhotoEntity(Photo $this$toPhotoEntity) {
      return new PhotoEntity(0L, $this$toPhotoEntity.getUid(), $this$toPhotoEntity.getWidth(),
            $this$toPhotoEntity.getHeight(), $this$toPhotoEntity.getColor(),
            $this$toPhotoEntity.getLikes(),
            $this$toPhotoEntity.getUrl(), $this$toPhotoEntity.getUrlSmall(),
            $this$toPhotoEntity.getUserName(), $this$toPhotoEntity.getUserLink(),
            System.currentTimeMillis(), 1, null);
   }
}
