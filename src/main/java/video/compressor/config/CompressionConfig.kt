package video.compressor.config

import video.compressor.QualityLevel

/**
 * How a video is compressed: the quality, whether the frame rate is kept, whether the audio is
 * dropped.
 */
class CompressionConfig(
    val quality: QualityLevel,
    val keepOriginalFrameRate: Boolean,
    val disableAudio: Boolean,
)
