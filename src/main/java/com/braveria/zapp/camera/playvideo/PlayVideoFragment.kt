/*
 * Plays back a recorded video from args.filePath, with the player's seek buttons hidden. Close
 * finishes the whole camera activity. Upload pauses playback and opens the upload dialog,
 * forwarding every navigation argument unchanged. All the work happens in bindViews; the other
 * lifecycle hooks are empty.
 */
package com.braveria.zapp.camera.playvideo

import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.potyvideo.library.AndExoPlayerView
import com.braveria.zapp.R
import com.braveria.zapp.base.CachedViewFragment

class PlayVideoFragment : CachedViewFragment(R.layout.fragment_play_video) {

    private val args: PlayVideoFragmentArgs by navArgs()

    override fun bindViews(view: View) {
        val videoPlayer = view.findViewById<AndExoPlayerView>(R.id.videoPlayer)
        val closeButton = view.findViewById<ImageView>(R.id.closeButton)
        val uploadButton = view.findViewById<CardView>(R.id.uploadButton)
        closeButton.setOnClickListener {
            requireActivity().finish()
        }
        uploadButton.setOnClickListener {
            // Playback is paused first so the video does not keep playing under the upload dialog.
            videoPlayer.pausePlayer()
            Navigation.findNavController(requireActivity(), R.id.contentFrame)
                .navigate(
                    PlayVideoFragmentDirections.actionPlayVideoFragmentToUploadVideoDialog(
                        args.loadReportId, args.deliveryId, args.filePath,
                        args.fileName, args.duration
                    )
                )
        }
        videoPlayer.setSource(args.filePath)
        // Backward and forward seek controls are hidden, leaving only the player's remaining
        // controls.
        videoPlayer.backwardView.isVisible = false
        videoPlayer.forwardView.isVisible = false
    }

    override fun initData() {}

    override fun setupViews() {}

    override fun bindListeners() {}
}
