/*
 * Shows a visit's messages and call logs as one time-sorted list and lets the patient compose and
 * send a text message with up to MAX_ATTACHMENTS photos. setVisit turns the visit's messages and
 * call logs into VisitMessageModel rows for VisitMessageAdapter. Photos come from the camera or a
 * picker through activity-result launchers and are stored in composeMessage. Sending is a chain of
 * callbacks: local photos are uploaded, then the visit's files_content is updated, then the
 * message is posted. composeMessage.status is SENDING while this runs, FAILED on an error and
 * UNSENT once the message has been sent.
 */
package com.eltetra.archerfish.ui.visit.viewing

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.eltetra.archerfish.R
import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.common.ProfileHelper
import com.eltetra.archerfish.data.source.GroupContactSource
import com.eltetra.archerfish.databinding.FragmentVisitMessageBinding
import com.eltetra.archerfish.entity.MessageType
import com.eltetra.archerfish.entity.Visit
import com.eltetra.archerfish.entity.VisitCallLog
import com.eltetra.archerfish.entity.VisitComposeMessageModel
import com.eltetra.archerfish.entity.VisitFileContent
import com.eltetra.archerfish.entity.VisitMessageModel
import com.eltetra.archerfish.entity.VisitNewMessage
import com.eltetra.archerfish.entity.VisitRequestFile
import com.eltetra.archerfish.entity.VisitRequestMessage
import com.eltetra.archerfish.manager.ApiManager
import com.eltetra.archerfish.ui.visit.components.adapters.VisitMessageAdapter
import com.eltetra.archerfish.utils.CommonUtils
import com.eltetra.archerfish.utils.ImageUtils
import com.eltetra.archerfish.utils.MD5Utils
import io.reactivex.observers.DisposableObserver
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response
import unnamed.UriUtils

class MessageFragment : Fragment() {

  private val logger = Logger(javaClass.simpleName, true)

  private lateinit var visit: Visit

  /**
   * Holds every row shown. initData and sendVisitMessage add to it and then submit a copy sorted
   * by time. It is never cleared, so a second setVisit adds to the rows already here.
   */
  private val messages = mutableSetOf<VisitMessageModel>()

  // uploading message, photos, ...
  private val composeMessage = VisitComposeMessageModel()

  private var _binding: FragmentVisitMessageBinding? = null
  /**
   * Valid only between onCreateView and onDestroyView; after that the !! throws.
   */
  private val binding get() = _binding!!

  private val visitDetailActivity: VisitDetailActivity?
    get() = activity as? VisitDetailActivity

  private lateinit var messageAdapter: VisitMessageAdapter

  /**
   * If every requested permission was granted, reopens the camera/album chooser so the user can
   * pick again. Otherwise it shows a toast.
   */
  private val requestPermissionsLauncher = registerForActivityResult(
    ActivityResultContracts.RequestMultiplePermissions()
  ) { result ->
    if (result.values.all { it }) {
      launchPhotoPickerWithCameraOption()
    } else {
      Toast.makeText(
        requireContext(),
        R.string.reject_require_permission,
        Toast.LENGTH_SHORT
      ).show()
    }
  }

  /**
   * Set just before the camera launches, because the TakePicture result only reports success and
   * not the URI.
   */
  private var capturedPhotoUri: Uri? = null

  /**
   * Only a successful capture is handled, using the URI saved in capturedPhotoUri.
   */
  private val photoCaptureLauncher = registerForActivityResult(
    ActivityResultContracts.TakePicture()
  ) { isSuccess ->
    if (isSuccess) {
      capturedPhotoUri?.let { handlePhotoResult(it) }
    }
  }

  private val photoPickerLauncher = registerForActivityResult(
    ActivityResultContracts.PickVisualMedia()
  ) { uri -> handlePhotoResult(uri) }

  private val legacyPhotoPickerLauncher = registerForActivityResult(
    ActivityResultContracts.GetContent()
  ) { uri -> handlePhotoResult(uri) }

  /**
   * Saves the pending camera URI so a capture result that arrives after the fragment is recreated
   * can still be handled.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putParcelable("capturedPhotoUri", capturedPhotoUri)
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View {
    logger.d("()")
    _binding = FragmentVisitMessageBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Restores the pending camera URI that onSaveInstanceState stored.
    savedInstanceState?.getParcelable<Uri>("capturedPhotoUri")?.let { capturedPhotoUri = it }
    val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    binding.messagesView.layoutManager = layoutManager
    // The adapter's compose row calls back into this fragment to check availability, open images,
    // attach photos and send.
    messageAdapter = VisitMessageAdapter(
      showNewMessageView = false,
      composeMessage = composeMessage,
      onShowMessageInput = {
        checkIfDoctorAvailable()
      }, onImageClick = { url ->
        visitDetailActivity?.addImagePagerFragment(url, null)
      }, onAttachmentButtonClick = {
        launchPhotoPickerWithCameraOption()
      }, onSendButtonClick = {
        sendMessage()
      }
    )
    binding.messagesView.adapter = messageAdapter

    // Loads the visit immediately only when the host is VisitDetailActivity. Any other host must
    // call setVisit itself.
    visitDetailActivity?.let { setVisit(it.getVisit()) }
  }

  override fun onDestroyView() {
    logger.d("()")
    super.onDestroyView()
    _binding = null
  }

  /**
   * Must be called after onViewCreated, because it uses messageAdapter and binding. The message
   * input is shown only while the visit has no terminated_time.
   */
  fun setVisit(visit: Visit){
    this.visit = visit
    messageAdapter.showMessageInputView(visit.terminated_time == null)
    initData()
  }

  /**
   * Adds both messages and call logs to the shared set, then shows them oldest first. For example,
   * a message at time 5 and a call at time 3 display as the call, then the message.
   */
  fun initData() {
    logger.d("messages=${visit.messages}")
    visit.messages?.forEach {
      messages += messageModel(it)
    }

    logger.d("call_log=${visit.call_log}")
    visit.call_log?.forEach {
      messages += messageModel(it)
    }

    val messageList = messages.sortedBy { it.time }
    messageAdapter.submitList(messageList)
    // Posted so the scroll runs after the RecyclerView has laid out the new list.
    binding.messagesView.post {
      binding.messagesView.scrollToPosition(messageAdapter.itemCount - 1)
    }
  }

  /**
   * Builds an IMAGE_TEXT row, with sender details taken from the profile or from a group contact.
   * The receiver fields and the call duration stay null.
   */
  private fun messageModel(message: VisitRequestMessage): VisitMessageModel {
    val type = MessageType.IMAGE_TEXT
    val text = message.text
    val time = message.time
    val photos = mutableListOf<String>()
    val profile = ProfileHelper.getProfile()
    val senderName: String
    val senderAvatar: String?
    val senderGender: String
    if (message.user_id == profile.user_id) { // from me
      senderName = profile.display_name ?: CommonUtils.getNameByFirstLastName(
        profile.firstname, profile.lastname
      )
      senderAvatar = profile.avatar
      senderGender = profile.gender
    } else { // from doctor
      // A sender who is no longer a local group contact is shown without a name or avatar.
      val gc = GroupContactSource.getInstance().getByUserId(message.user_id).firstOrNull()
      senderName = gc?.display_name ?: ""
      senderAvatar = gc?.avatar
      senderGender = gc?.gender ?: ""
    }

    // Each attached file is resolved through visit.files_content by md5. A file with no matching
    // entry, or only entries with a null url, adds no photo.
    message.files?.forEach { messageFile ->
      val fileContent = visit.files_content.firstOrNull {
        it.md5 == messageFile.md5 && it.url != null
      }
      fileContent?.url?.let { photourl ->
        photos.add(photourl)
      }
    }

    return VisitMessageModel(
      message.message_id, type, time, text, senderName, senderAvatar, senderGender,
      null, null, null, null, photos
    )
  }

  /**
   * Builds a CALL row. The text is call_type and the duration is active_time. The patient is the
   * sender when they started the call and the receiver otherwise. The other party's details come
   * from a group contact, or are empty if no contact is found.
   */
  private fun messageModel(callLog: VisitCallLog): VisitMessageModel {
    val type = MessageType.CALL
    val text = callLog.call_type
    val time = callLog.time
    val duration = callLog.active_time
    val profile = ProfileHelper.getProfile()
    val patientName = profile.display_name ?: CommonUtils.getNameByFirstLastName(
      profile.firstname, profile.lastname
    )
    val senderName: String
    val senderAvatar: String?
    val senderGender: String
    val receiverName: String
    val receiverAvatar: String?
    val receiverGender: String

    if (callLog.initiator_id == profile.user_id) { // from me
      senderName = patientName
      senderAvatar = profile.avatar
      senderGender = profile.gender

      val gc = GroupContactSource.getInstance().getByUserId(callLog.responder_id).firstOrNull()
      receiverName = gc?.display_name ?: ""
      receiverAvatar = gc?.avatar
      receiverGender = gc?.gender ?: ""
    } else { // from doctor
      val gc = GroupContactSource.getInstance().getByUserId(callLog.initiator_id).firstOrNull()
      senderName = gc?.display_name ?: ""
      senderAvatar = gc?.avatar
      senderGender = gc?.gender ?: ""

      receiverName = patientName
      receiverAvatar = profile.avatar
      receiverGender = profile.gender
    }

    return VisitMessageModel(
      callLog.call_log_id, type, time, text, senderName, senderAvatar, senderGender,
      receiverName, receiverAvatar, receiverGender, duration, null
    )
  }

  /**
   * Item 0 is the camera, which needs the permission check. Item 1 is the album, which needs no
   * permission.
   */
  private fun launchPhotoPickerWithCameraOption() {
    MaterialAlertDialogBuilder(requireContext())
      .setItems(
        arrayOf<CharSequence>(
          getString(R.string.take_photo),
          getString(R.string.album)
        )
      ) { _, which ->
        when (which) {
          0 -> {
            if (hasRequiredPermissions()) {
              // If createImageUri returns null, nothing is launched and capturedPhotoUri is
              // cleared to null.
              val uri = UriUtils.createImageUri(requireContext())
              capturedPhotoUri = uri
              uri?.let { photoCaptureLauncher.launch(it) }
            } else {
              // After the request, the launcher's callback reopens this dialog instead of starting
              // the camera directly.
              requestPermissionsIfNeeded()
            }
          }

          1 -> launchPhotoPicker()
        }
      }
      .show()
  }

  /**
   * Uses the system photo picker where it is available, and otherwise falls back to the GetContent
   * picker limited to images.
   */
  private fun launchPhotoPicker() {
    if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(requireContext())) {
      val request = PickVisualMediaRequest.Builder()
        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
        .build()
      photoPickerLauncher.launch(request)
    } else {
      legacyPhotoPickerLauncher.launch("image/*")
    }
  }

  private fun hasRequiredPermissions(): Boolean {
    val context = requireContext()
    // Only CAMERA is checked, and only the camera path goes through this check.
    val permissionsList = arrayListOf(Manifest.permission.CAMERA)
    return permissionsList.all {
      ContextCompat.checkSelfPermission(
        context,
        it
      ) == PackageManager.PERMISSION_GRANTED
    }
  }

  private fun requestPermissionsIfNeeded() {
    val permissionsList = arrayListOf(Manifest.permission.CAMERA)
    requestPermissionsLauncher.launch(permissionsList.toTypedArray())
  }

  /**
   * A null uri, such as a cancelled pick, is ignored. For example, with 4 attachments a fifth is
   * added, and a sixth pick is refused with a toast.
   */
  private fun handlePhotoResult(uri: Uri?) {
    logger.i("uri=$uri")
    if (uri != null) {
      if (composeMessage.attachments.size < MAX_ATTACHMENTS) {
        // The attachment keeps the possibly resized URI with a null md5, which marks it for upload
        // in sendMessage.
        val reSizeOrNotUri = ImageUtils.reSizeOrNotImage(requireContext(), uri)
        composeMessage.attachments.add(
          VisitFileContent(url = reSizeOrNotUri.toString(), md5 = null, format = null, submitter = null)
        )
        notifyMessageAdapterComposeItemChanged()
      } else {
        Toast.makeText(
          requireContext(),
          getString(R.string.photo_picker_max, MAX_ATTACHMENTS),
          Toast.LENGTH_SHORT
        ).show()
      }
    }
  }

  /**
   * Redraws the compose row only when the status actually changes.
   */
  private fun updateComposeMessageStatus(status: VisitComposeMessageModel.MessageStatus) {
    if (composeMessage.status != status) {
      composeMessage.status = status
      notifyMessageAdapterComposeItemChanged()
    }
  }

  /**
   * Redraws the last adapter row, which this fragment treats as the compose row.
   */
  private fun notifyMessageAdapterComposeItemChanged() {
    messageAdapter.notifyItemChanged(messageAdapter.itemCount - 1)
  }

  /**
   * Reports that messaging is unavailable when the visit has no handler.
   */
  private fun checkIfDoctorAvailable(): Boolean {
    val handler = visit.handler
    if (handler == null) {
      AlertDialog.Builder(requireContext())
        .setTitle(R.string.messaging_unavailable)
        .setMessage(R.string.messaging_unavailable_message)
        .setPositiveButton(R.string.ok) { _, _ ->
          // do nothing
        }.show()
      return false
    }
    return true
  }

  /**
   * Drives the send pipeline and may be re-entered from its callbacks. For example, with one local
   * photo and one uploaded file, the photo is uploaded first, then files_content is updated, and
   * then both md5s are sent. Calls made while status is SENDING are dropped.
   */
  private fun sendMessage() {
    if (composeMessage.status == VisitComposeMessageModel.MessageStatus.SENDING) {
      logger.w("Message is already sending")
      return
    }

    logger.d("composeMessage.message=${composeMessage.message}")
    val visitMessage: VisitNewMessage
    if (composeMessage.attachments.isNotEmpty()) {
      val photos = mutableListOf<Pair<String, String>>()
      val requestFiles = mutableListOf<VisitRequestFile>()
      composeMessage.attachments.forEach {
        logger.d("attachment=$it")
        // A null md5 means the attachment is still a local URI, so it goes in the upload list.
        if (it.md5 == null) {
          photos.add(Pair(it.url!!, ""))
        } else {
          requestFiles.add(VisitRequestFile(it.md5, ""))
        }
      }

      logger.d("photos=$photos")
      logger.d("requestFiles=$requestFiles")
      if (photos.isNotEmpty()) {
        uploadPhoto(photos)
        return
      }

      logger.d("visit.files_content=${visit.files_content}")
      logger.d("composeMessage.attachments=${composeMessage.attachments}")
      // Compares with VisitFileContent equality. Any attachment not already in files_content is
      // registered on the server before the message refers to it.
      if (!visit.files_content.containsAll(composeMessage.attachments)) {
        updateVisitFilesContent(composeMessage.attachments)
        return
      }

      // With attachments present, empty text is allowed and sent as an empty string.
      val message = composeMessage.message ?: ""
      visitMessage = VisitNewMessage(
        message,
        ProfileHelper.getProfile().user_id,
        requestFiles
      )
    } else {
      // With no attachments, a blank message is not sent.
      if (composeMessage.message.isNullOrBlank()) {
        logger.w("Message is empty")
        return
      }

      visitMessage = VisitNewMessage(
        composeMessage.message!!,
        ProfileHelper.getProfile().user_id,
        null
      )
    }

    sendVisitMessage(visitMessage)
  }

  /**
   * Each pair holds a local URI string. onNext runs once per uploaded file, and onComplete moves
   * on to updating files_content.
   */
  private fun uploadPhoto(photos: MutableList<Pair<String, String>>) {
    updateComposeMessageStatus(VisitComposeMessageModel.MessageStatus.SENDING)
    val contentResolver = requireContext().contentResolver
    ApiManager.instance.uploadVisitFile(requireContext(), photos,
      object : DisposableObserver<Pair<String, Response<ResponseBody>>>() {
        override fun onComplete() {
          updateVisitFilesContent(composeMessage.attachments)
        }

        override fun onNext(t: Pair<String, Response<ResponseBody>>) {
          // The body can be read only once, so its string is kept for the JSON parse below.
          val body = t.second.body()
          val responseBody = body?.string()

          if (t.second.isSuccessful) {
            // Upload file success
            val uri = Uri.parse(t.first)
            val mimeType = contentResolver.getType(uri)
            // The server's JSON reply gives the remote url, and the md5 is computed from the local
            // content.
            val url = JSONObject(responseBody).getString("url")
            val md5 = MD5Utils.encodeFileByMD5(contentResolver, uri)
            val fileContent = VisitFileContent(
              url = url,
              md5 = md5,
              format = mimeType,
              submitter = ProfileHelper.getProfile()?.user_id
            )
            // Finds the attachment by its local URI string and replaces it with the uploaded
            // version, so sendMessage no longer treats it as local.
            val index = composeMessage.attachments.indexOfFirst { it.url == t.first }
            logger.d("index=$index")
            if (index != -1) {
              logger.d("composeMessage.attachments[index] old=${composeMessage.attachments[index]}")
              composeMessage.attachments[index] = fileContent
              logger.d("composeMessage.attachments[index] updated=${composeMessage.attachments[index]}")
              notifyMessageAdapterComposeItemChanged()
            }
          } else {
            // Disposing stops further events, so onComplete, and with it the files_content update
            // and the send, does not run after a failed upload.
            updateComposeMessageStatus(VisitComposeMessageModel.MessageStatus.FAILED)
            dispose()
          }
        }

        override fun onError(e: Throwable) {
          logger.e(e.localizedMessage)
          updateComposeMessageStatus(VisitComposeMessageModel.MessageStatus.FAILED)
          context?.let {
            Toast.makeText(it, it.getString(R.string.chat_send_error), Toast.LENGTH_SHORT)
              .show()
          }
        }
      })
  }

  /**
   * Registers the attachments with the visit. When it completes, it sends the message that refers
   * to them by md5.
   */
  private fun updateVisitFilesContent(fileContents: MutableList<VisitFileContent>) {
    updateComposeMessageStatus(VisitComposeMessageModel.MessageStatus.SENDING)
    ApiManager.instance.updateVisitFilesContent(visit.id, fileContents,
      object : DisposableObserver<List<VisitFileContent>>() {
        override fun onNext(t: List<VisitFileContent>) {
          logger.d("t=${t.joinToString(", ")}")
          var files_content = visit.files_content
          if (files_content == null) files_content = emptyList()
          logger.d("visit = $visit, files_content = $files_content")
          // Merges the returned entries into the local list and keeps the first entry for each
          // md5. Existing entries win over returned ones with the same md5.
          visit.files_content = (files_content + t).distinctBy { it.md5 }
        }

        override fun onComplete() {
          // Only attachments with an md5, meaning uploaded ones, are referenced in the message.
          val requestFiles = mutableListOf<VisitRequestFile>()
          composeMessage.attachments.forEach {
            if (it.md5 != null)
              requestFiles.add(VisitRequestFile(it.md5, ""))
          }

          val message = composeMessage.message ?: ""
          sendVisitMessage(
            VisitNewMessage(
              message,
              ProfileHelper.getProfile().user_id,
              requestFiles
            )
          )
        }

        override fun onError(e: Throwable) {
          logger.e(e.localizedMessage)
          updateComposeMessageStatus(VisitComposeMessageModel.MessageStatus.FAILED)
          context?.let {
            Toast.makeText(it, it.getString(R.string.chat_send_error), Toast.LENGTH_SHORT)
              .show()
          }
        }
      })
  }

  /**
   * Posts the message. onNext adds the server's copy to the list, and onComplete clears the
   * compose state for the next message.
   */
  private fun sendVisitMessage(visitMessage: VisitNewMessage) {
    logger.d("visitMessage=$visitMessage")
    updateComposeMessageStatus(VisitComposeMessageModel.MessageStatus.SENDING)
    ApiManager.instance.sendVisitMessage(visit.id, visitMessage,
      object : DisposableObserver<VisitRequestMessage>() {
        override fun onComplete() {
          logger.d("")
          composeMessage.message = null
          composeMessage.attachments.clear()
          updateComposeMessageStatus(VisitComposeMessageModel.MessageStatus.UNSENT)
        }

        override fun onNext(t: VisitRequestMessage) {
          logger.d("t=$t")
          // The new row is built with the visit's updated files_content, so its photos resolve by
          // md5.
          messages.add(messageModel(t))
          messageAdapter.submitList(messages.sortedBy { it.time })
        }

        override fun onError(e: Throwable) {
          logger.e(e.localizedMessage)
          updateComposeMessageStatus(VisitComposeMessageModel.MessageStatus.FAILED)
          context?.let {
            Toast.makeText(it, it.getString(R.string.chat_send_error), Toast.LENGTH_SHORT)
              .show()
          }
        }
      })
  }

  companion object {
    /**
     * Limit on attachments per message, checked in handlePhotoResult and shown in its toast.
     */
    const val MAX_ATTACHMENTS = 5
  }
}
