// Stand-in for EasyPhotos' PuzzleCallback.
package com.huantansheng.easyphotos.callback;

import com.huantansheng.easyphotos.models.album.entity.Photo;

public interface PuzzleCallback {
    void onResult(Photo photo);

    void onCancel();
}
