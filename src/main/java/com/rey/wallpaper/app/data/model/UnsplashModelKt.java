package com.rey.wallpaper.app.data.model;

import android.net.Uri;

import com.example.wallpaper.core.repository.entity.Collection;
import com.example.wallpaper.core.repository.entity.CollectionIds;
import com.example.wallpaper.core.repository.entity.Photo;
import com.example.wallpaper.core.repository.entity.PhotoIds;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Arrays;

@Metadata(
      mv = {1, 1, 15},
      bv = {1, 0, 3},
      k = 2,
      d1 = {"\u00004\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\u001a\u001c\u0010\0\u001a\u00020\u0001*\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0003H\u0002\u001a\u0012\u0010\u0005\u001a\u00020\u0006*\u00020\u00072\u0006\u0010\b\u001a\u00020\t\u001a\u0012\u0010\n\u001a\u00020\u0003*\u00020\u00032\u0006\u0010\u000b\u001a\u00020\t\u001a\u0012\u0010\f\u001a\u00020\r*\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\t\u001a\n\u0010\u0010\u001a\u00020\u000e*\u00020\u0011\u00a8\u0006\u0012"},
      d2 = {"addParameter", "Landroid/net/Uri;", "key", "", "newValue", "toCollection", "Lcom/rey/wallpaper/core/repository/entity/Collection;", "Lcom/rey/wallpaper/app/data/model/CollectionModel;", "coverSmallWidth", "", "toCustomWidthUrl", "width", "toPhoto", "Lcom/rey/wallpaper/core/repository/entity/Photo;", "Lcom/rey/wallpaper/app/data/model/PhotoModel;", "smallWidth", "toPhotoModel", "Lcom/rey/wallpaper/app/data/model/PhotoEntity;", "app_release"}
)
public final class UnsplashModelKt {

   // Rebuilds the query so that the given key is set once to the new value, keeping the other parameters.
   private static final Uri addParameter(Uri $this$addParameter, String key, String newValue) {
      Uri.Builder newUri = $this$addParameter.buildUpon().clearQuery();
      Iterable<String> queryParameterNames = $this$addParameter.getQueryParameterNames();
      ArrayList<String> otherNames = new ArrayList<>();

      for (String name : queryParameterNames) {
         if (!Intrinsics.areEqual(name, key)) {
            otherNames.add(name);
         }
      }

      for (String name : otherNames) {
         newUri.appendQueryParameter(name, $this$addParameter.getQueryParameter(name));
      }

      newUri.appendQueryParameter(key, newValue);
      return newUri.build();
   }

   public static final Collection toCollection(CollectionModel $this$toCollection,
         int coverSmallWidth) {
      String id = $this$toCollection.getId();
      CollectionIds.checkNotNull(id);
      String title = $this$toCollection.getTitle();
      if (title == null) {
         title = "";
      }

      String description = $this$toCollection.getDescription();
      if (description == null) {
         description = "";
      }

      Integer totalPhotos = $this$toCollection.getTotal_photos();
      int total;
      if (totalPhotos == null) {
         total = 0;
      } else {
         total = totalPhotos.intValue();
      }

      PhotoModel coverPhoto = $this$toCollection.getCover_photo();
      Photo cover;
      if (coverPhoto == null) {
         cover = null;
      } else {
         cover = toPhoto(coverPhoto, coverSmallWidth);
      }

      return new Collection(id, title, description, total, cover, null);
   }

   public static final String toCustomWidthUrl(String $this$toCustomWidthUrl, int width) {
      Uri uri = Uri.parse($this$toCustomWidthUrl);
      return addParameter(uri, "w", String.valueOf(width)).toString();
   }

   public static final Photo toPhoto(PhotoModel $this$toPhoto, int smallWidth) {
      UrlModel urls = $this$toPhoto.getUrls();
      String userLink = null;
      String customUrl;
      if (urls == null || (customUrl = urls.getCustom()) == null) {
         UrlModel fallbackUrls = $this$toPhoto.getUrls();
         customUrl = fallbackUrls != null ? fallbackUrls.getSmall() : null;
      }

      if (customUrl == null) {
         customUrl = "";
      }

      String smallUrl;
      if (smallWidth <= 0) {
         smallUrl = customUrl;
      } else {
         smallUrl = toCustomWidthUrl(customUrl, smallWidth);
      }

      UserModel user = $this$toPhoto.getUser();
      String userName = user != null ? user.getUsername() : null;
      UserModel linkUser = $this$toPhoto.getUser();
      if (linkUser != null) {
         LinkModel links = linkUser.getLinks();
         if (links != null) {
            userLink = links.getHtml();
         }
      }

      // hex color without '#', made fully opaque
      int color = Integer.parseInt(StringsKt.replace($this$toPhoto.getColor(), "#", "", false), 16)
            + 0xFF000000;
      String id = $this$toPhoto.getId();
      PhotoIds.checkNotNull(id);
      int width = $this$toPhoto.getWidth();
      int height = $this$toPhoto.getHeight();
      int likes = $this$toPhoto.getLikes();
      UrlModel rawUrls = $this$toPhoto.getUrls();
      String rawUrl;
      if (rawUrls == null || (rawUrl = rawUrls.getRaw()) == null) {
         rawUrl = customUrl;
      }

      return new Photo(id, width, height, color, likes, rawUrl, smallUrl, userName, userLink, null);
   }

   public static final PhotoModel toPhotoModel(PhotoEntity $this$toPhotoModel) {
      PhotoModel model = new PhotoModel();
      model.setId($this$toPhotoModel.getUid());
      model.setWidth($this$toPhotoModel.getWidth());
      model.setHeight($this$toPhotoModel.getHeight());
      Object[] formatArgs =
            new Object[]{Integer.valueOf(16777215 & $this$toPhotoModel.getColor())};
      String color = String.format("#%06X", Arrays.copyOf(formatArgs, formatArgs.length));
      model.setColor(color);
      model.setLikes($this$toPhotoModel.getLikes());
      UrlModel urls = new UrlModel();
      urls.setRaw($this$toPhotoModel.getUrl());
      urls.setSmall($this$toPhotoModel.getUrlSmall());
      model.setUrls(urls);
      UserModel user = new UserModel();
      user.setUsername($this$toPhotoModel.getUserName());
      LinkModel userLinks = new LinkModel();
      userLinks.setHtml($this$toPhotoModel.getUserLink());
      user.setLinks(userLinks);
      model.setUser(user);
      LinkModel links = new LinkModel();
      links.setDownload_location($this$toPhotoModel.getUrl());
      model.setLinks(links);
      return model;
   }
}
