// Stand-in for EasyPhotos' ImageEngine: the stand-in's album is the system picker, which draws its
// own thumbnails, so the engine is asked for nothing.
package com.huantansheng.easyphotos.engine;

public interface ImageEngine {
}
