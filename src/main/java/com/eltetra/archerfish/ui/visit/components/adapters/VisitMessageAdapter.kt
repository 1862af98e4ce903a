/*
 * Shows a visit's message list in a RecyclerView, with an optional extra compose row after the
 * last message. The list data goes through ListAdapter with DIFF_CALLBACK, and getItemCount adds
 * one slot while showNewMessageView is true. getItemViewType gives that last slot the compose type
 * and maps every other position to the type of its message, and the create and bind methods then
 * dispatch to one of three nested view holders. The compose holder edits the single
 * VisitComposeMessageModel passed in, in place, and reports clicks through the constructor
 * callbacks. The host toggles the compose row only through showMessageInputView, so that the
 * notifications match the count.
 */
package com.eltetra.archerfish.ui.visit.components.adapters

import android.content.Context
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.eltetra.archerfish.R
import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.databinding.ItemVisitMessageCallBinding
import com.eltetra.archerfish.databinding.ItemVisitMessageComposeBinding
import com.eltetra.archerfish.databinding.ItemVisitMessageImageTextBinding
import com.eltetra.archerfish.entity.MessageType
import com.eltetra.archerfish.entity.VisitComposeMessageModel
import com.eltetra.archerfish.entity.VisitMessageModel
import com.eltetra.archerfish.utils.ChatDateUtils
import java.util.Date

/**
 * composeMessage is kept by reference and changed directly by the compose holder, so the caller
 * sees typed text and deleted attachments without any callback. showNewMessageView is var because
 * showMessageInputView flips it after construction.
 */
internal class VisitMessageAdapter(
    private var showNewMessageView: Boolean, // 是否显示新消息输入区域
    private val composeMessage: VisitComposeMessageModel, // 当前用户的消息
    private val onShowMessageInput: () -> Boolean,// 显示输入框的回调
    private val onImageClick: (String) -> Unit, // 图片点击处理，url
    private val onAttachmentButtonClick: () -> Unit, // 附件上传点击
    private val onSendButtonClick: () -> Unit // 消息发送点击

) : ListAdapter<VisitMessageModel, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * VIEW_TYPE_NEW_MESSAGE never comes from a message's type; getItemViewType returns it only for
     * the extra trailing slot.
     */
    companion object {
        private const val VIEW_TYPE_MESSAGE = 0
        private const val VIEW_TYPE_CALL = 1
        private const val VIEW_TYPE_NEW_MESSAGE = 2

        /**
         * Items match by id, so an edited message with the same id is updated in place rather than
         * removed and re-added. Contents are compared with ==, so any field difference triggers a
         * rebind.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<VisitMessageModel>() {
            override fun areItemsTheSame(
                oldItem: VisitMessageModel,
                newItem: VisitMessageModel
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: VisitMessageModel,
                newItem: VisitMessageModel
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    // 是否显示添加新消息的输入
    fun showMessageInputView(show: Boolean) {
        // The guard skips duplicate calls, which would otherwise notify an insert or remove that
        // getItemCount does not reflect. The field is set before notifying so the new count is
        // already visible. super.getItemCount() is the message count, which is exactly the compose
        // row's index: with 5 messages the row is inserted or removed at position 5.
        if (showNewMessageView != show) {
            showNewMessageView = show
            if(show) {
                notifyItemInserted(super.getItemCount())
            } else {
                notifyItemRemoved(super.getItemCount())
            }
        }
    }

    override fun getItemCount(): Int {
        // The count is messages plus the optional compose row. For example, 3 messages with the
        // row shown gives 4 items and the row at index 3.
        return super.getItemCount() + (if (showNewMessageView) 1 else 0)
    }

    override fun getItemViewType(position: Int): Int {
        // itemCount here is the overridden count, so the last index is the compose row only while
        // it is shown. Every other position is below the message count, which keeps getItem in
        // range. The when has no else branch, so it compiles only because IMAGE_TEXT and CALL
        // cover every MessageType value.
        if (showNewMessageView && position == itemCount - 1) {
            return VIEW_TYPE_NEW_MESSAGE
        } else {
            return when (getItem(position).type) {
                MessageType.IMAGE_TEXT -> VIEW_TYPE_MESSAGE
                MessageType.CALL -> VIEW_TYPE_CALL
            }
        }
    }

    /**
     * Each layout is inflated with attachToRoot false because the RecyclerView attaches the item
     * view itself. An unknown view type throws, which cannot happen while getItemViewType returns
     * only the three constants.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_MESSAGE -> {
                val binding = ItemVisitMessageImageTextBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                VisitMessageImageTextViewHolder(binding, onImageClick)
            }
            VIEW_TYPE_CALL -> {
                val binding = ItemVisitMessageCallBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                VisitMessageCallViewHolder(binding)
            }
            VIEW_TYPE_NEW_MESSAGE -> {
                val binding = ItemVisitMessageComposeBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                VisitMessageComposeViewHolder(binding, onShowMessageInput, onAttachmentButtonClick,
                    onSendButtonClick, onImageClick)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * Dispatch goes by holder class, not by position. The compose holder is bound to the shared
     * composeMessage, so getItem is never called for the compose row's index, which lies past the
     * end of the list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is VisitMessageImageTextViewHolder -> holder.bind(getItem(position))
            is VisitMessageCallViewHolder -> holder.bind(getItem(position))
            is VisitMessageComposeViewHolder -> holder.bind(composeMessage)
        }
    }

    // ViewHolder for IMAGE_TEXT message
    class VisitMessageImageTextViewHolder(
        private val binding: ItemVisitMessageImageTextBinding,
        val onImageClick: (String) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        private val logger = Logger(
            this.javaClass.simpleName,
            false
        )

        /**
         * time is multiplied by 1000 before Date is built, so it is treated as seconds since the
         * epoch: 90 becomes 90000 ms. Every field is set on each bind because holders are recycled
         * and must not keep values from a previous message.
         */
        fun bind(message: VisitMessageModel) {

            logger.i("message=$message")

            setSender(message.senderName, message.senderAvatar, message.senderGender)
            setImages(message.imageUrls)

            binding.messageTextView.text = message.content


            binding.timeTextView.text = ChatDateUtils.getTimestampStringForVisit(Date((message.time * 1000).toLong()))
        }

        /**
         * The default avatar depends on whether gender starts with an uppercase "F", which picks
         * the female icon; anything else, including an empty string, picks the male icon. With a
         * URL, Glide center-crops the image and rounds its corners to 20dp converted to pixels
         * (60px at density 3.0), showing the default icon while loading. With no URL the icon is
         * set directly.
         */
        private fun setSender(name: String?, avatarUrl: String?, gender: String) {
            binding.nameTextView.text = name

            val defaultAvatar = if (gender.startsWith("F")) {
                R.mipmap.icon_default_female_avatar
            } else {
                R.mipmap.icon_default_male_avatar
            }


            if (avatarUrl != null) {
                val targetUri = Uri.parse(avatarUrl)
                val radius = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    20f,
                    binding.avatarImageView.context.resources.displayMetrics
                ).toInt()
                Glide.with(binding.avatarImageView)
                    .load(targetUri)
                    .apply(
                        RequestOptions()
                            .transforms(CenterCrop(),RoundedCorners(radius))
                            .placeholder(defaultAvatar)
                    )
                    .into(binding.avatarImageView)
            } else {
                binding.avatarImageView.setImageResource(defaultAvatar)
            }
        }

        /**
         * A null or empty list hides the strip. Otherwise old children are removed first, because
         * a recycled holder would otherwise keep the images of the message it showed before and
         * add new ones after them.
         */
        private fun setImages(imageUrls: List<String>?) {
            if (imageUrls.isNullOrEmpty()) {
                binding.imagesLayout.visibility = View.GONE
            } else {
                binding.imagesLayout.visibility = View.VISIBLE
                binding.imagesLayout.removeAllViews()

                for (imageUrl in imageUrls) {
                    logger.i("imageUrl=$imageUrl")
                    addImageViewForUrl(imageUrl)
                }
            }


        }

        /**
         * Each image is 48dp wide by 40dp high. The 8dp right padding sits inside that box, so it
         * spaces the images apart and narrows the drawn area. Tapping an image passes its original
         * URL string to onImageClick.
         */
        private fun addImageViewForUrl(url: String) {
            val imageView = ImageView(binding.imagesLayout.context)

            val imageWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                48f,
                binding.imagesLayout.context.resources.displayMetrics
            ).toInt()

            val imageHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                40f,
                binding.imagesLayout.context.resources.displayMetrics
            ).toInt()

            imageView.layoutParams = ViewGroup.LayoutParams(imageWidth, imageHeight)
            imageView.setPadding(0,0,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    8f,
                    binding.imagesLayout.context.resources.displayMetrics
                ).toInt(),
                0)


            val radius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10f,
                binding.imagesLayout.context.resources.displayMetrics
            ).toInt()

            // thumbnail(0.5f) makes Glide load a half-size version alongside the full image so
            // something shows sooner. The image_placeholder resource is shown until either one
            // arrives.
            Glide.with(imageView)
                .load(Uri.parse(url))
                .apply(
                    RequestOptions()
                        .transforms(CenterCrop(),RoundedCorners(radius))
                )
                .placeholder(R.mipmap.image_placeholder)
                .thumbnail(0.5f)
                .into(imageView)

            imageView.setOnClickListener {
                onImageClick(url)
            }

            binding.imagesLayout.addView(imageView)
        }
    }

    // ViewHolder for CALL message
    class VisitMessageCallViewHolder(
        val binding: ItemVisitMessageCallBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Receiver name, receiver gender, content and callDuration are force-unwrapped, so a CALL
         * message missing any of them throws NullPointerException during binding. Sender name and
         * avatar may be null.
         */
        fun bind(message: VisitMessageModel) {
            setSender(message.senderName, message.senderAvatar, message.senderGender)
            setReceiver(message.receiverName!!, message.receiverAvatar, message.receiverGender!!)

            setCallModeAndDuration(message.content!!, message.callDuration!!.toLong())

            binding.timeTextView.text = ChatDateUtils.getTimestampStringForVisit(Date((message.time * 1000).toLong()))
        }

        /**
         * Same avatar rules as the image-text holder: an "F" prefix picks the female default, and
         * a URL is loaded with center crop, 20dp rounded corners and the default icon as
         * placeholder.
         */
        private fun setSender(name: String?, avatarUrl: String?, gender: String) {
            binding.senderNameTextView.text = name

            val defaultAvatar = if (gender.startsWith("F")) {
                R.mipmap.icon_default_female_avatar
            } else {
                R.mipmap.icon_default_male_avatar
            }


            if (avatarUrl != null) {
                val targetUri = Uri.parse(avatarUrl)
                val radius = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    20f,
                    binding.senderAvatarImageView.context.resources.displayMetrics
                ).toInt()
                Glide.with(binding.senderAvatarImageView)
                    .load(targetUri)
                    .apply(
                        RequestOptions()
                            .transforms(CenterCrop(),RoundedCorners(radius))
                            .placeholder(defaultAvatar)
                    )
                    .into(binding.senderAvatarImageView)
            } else {
                binding.senderAvatarImageView.setImageResource(defaultAvatar)
            }
        }

        /**
         * Mirrors setSender for the other party, except that name is non-null because bind has
         * already unwrapped it.
         */
        private fun setReceiver(name: String, avatarUrl: String?, gender: String) {
            binding.receiverNameTextView.text = name

            val defaultAvatar = if (gender.startsWith("F")) {
                R.mipmap.icon_default_female_avatar
            } else {
                R.mipmap.icon_default_male_avatar
            }


            if (avatarUrl != null) {
                val targetUri = Uri.parse(avatarUrl)
                val radius = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    20f,
                    binding.receiverAvatarImageView.context.resources.displayMetrics
                ).toInt()
                Glide.with(binding.receiverAvatarImageView)
                    .load(targetUri)
                    .apply(
                        RequestOptions()
                            .transforms(CenterCrop(),RoundedCorners(radius))
                            .placeholder(defaultAvatar)
                    )
                    .into(binding.receiverAvatarImageView)
            } else {
                binding.receiverAvatarImageView.setImageResource(defaultAvatar)
            }
        }

        /**
         * Only the exact string "video" selects the video label; any other content, including
         * "Video", shows the audio label.
         */
        private fun setCallModeAndDuration(callType: String, duration: Long) {
            // call type
            if (callType == "video") {
                binding.messageTextView.text = binding.messageTextView.context.getString(R.string.visit_msg_video_call)
            } else {
                binding.messageTextView.text = binding.messageTextView.context.getString(R.string.visit_msg_audio_call)
            }

            // duration
            val durationPrefix = binding.durationTextView.context.getString(R.string.visit_msg_duration)
            // Minutes are not reduced modulo 60 below one hour. So 125 s shows "02:05", 3599 s
            // shows "59:59", and 3725 s has hours 1 and shows "1:02:05". String.format uses the
            // device's default locale for the digits.
            val hours = duration / 3600
            if (hours > 0) {
                binding.durationTextView.text = String.format("%s: %d:%02d:%02d", durationPrefix, hours, (duration % 3600) / 60, duration % 60)
            } else {
                binding.durationTextView.text = String.format("%s: %02d:%02d", durationPrefix, duration / 60, duration % 60)
            }
        }
    }

    // ViewHolder for composing a new message
    class VisitMessageComposeViewHolder(
        private val binding: ItemVisitMessageComposeBinding,
        val onShowMessageInput: () -> Boolean,
        val onAttachmentButtonClick: () -> Unit, // 附件上传点击
        val onSendButtonClick: () -> Unit, // 消息发送点击
        val onImageClick: (String) -> Unit

    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Holds the watcher added by the last bind so the next bind can remove it. Without this, a
         * recycled holder would gain one more watcher per bind, and old ones would keep writing
         * into a compose model.
         */
        private var textWatcher: TextWatcher? = null

        /**
         * The listeners are set once per holder, because they only forward to callbacks that do
         * not change between binds. The new-message button expands the input only when
         * onShowMessageInput returns true, so the host can refuse.
         */
        init {
            binding.newMessageButton.setOnClickListener {
                if (onShowMessageInput.invoke()) {
                    showMessageInput()
                }
            }
            binding.sendButton.setOnClickListener {
                onSendButtonClick()
            }
            binding.attachImageButton.setOnClickListener {
                onAttachmentButtonClick()
            }

        }

        /**
         * The old watcher is removed before setText so that restoring the model's text does not
         * report a change. The new watcher is added only after the text is in place. Text is
         * replaced only when it differs, so rebinding with the same text keeps the cursor. When it
         * is replaced, the cursor moves to the end, or to 0 for a null message.
         */
        fun bind(composeMessage: VisitComposeMessageModel) {

            // 移除之前的TextWatcher，避免重复添加
            textWatcher?.let {
                binding.messageEditText.removeTextChangedListener(it)
            }


            if (binding.messageEditText.text.toString() != composeMessage.message) {
                binding.messageEditText.setText(composeMessage.message)
                binding.messageEditText.setSelection(composeMessage.message?.length ?: 0)
            }
            // 动态创建并添加新的TextWatcher
            textWatcher = object: TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // do nothing
                }

                // Every edit is written straight into composeMessage.message, making the model the
                // source for later binds and for sending.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    composeMessage.message = s?.toString()
                }

                override fun afterTextChanged(s: Editable?) {
                    // do nothing
                }
            }
            binding.messageEditText.addTextChangedListener(textWatcher)

            // 是否显示新消息输入区域
            if (!composeMessage.message.isNullOrBlank() || composeMessage.attachments.isNotEmpty()) {
                binding.newMessageButton.visibility = View.GONE
                binding.newMessageLayout.visibility = View.VISIBLE
            } else {
                binding.newMessageButton.visibility = View.VISIBLE
                binding.newMessageLayout.visibility = View.GONE
            }
            // The text field is disabled only while the model's status is SENDING and is editable
            // in every other status.
            binding.messageEditText.isEnabled = composeMessage.status != VisitComposeMessageModel.MessageStatus.SENDING

            // 清空之前的图片
            binding.attachedImagesLayout.removeAllViews()

            // 图片附件
            for (attachment in composeMessage.attachments) {
                if (attachment.url != null) {
                    // Attachments without a URL are skipped. Status 0 (an md5 is present) shows
                    // just the image. Status 1 (no md5 while SENDING) adds a spinner. Status 2 (no
                    // md5 otherwise) adds a delete button. Deleting removes the attachment from
                    // the shared model list and the item view from the strip, without notifying
                    // the adapter.
                    addImageViewForUrl(
                        url = attachment.url!!,
                        status =if (attachment.md5 != null) {
                            0
                        } else if (composeMessage.status == VisitComposeMessageModel.MessageStatus.SENDING) {
                            1
                        } else {
                            2
                        },
                        onDelete = {
                            composeMessage.attachments.remove(attachment)
                            binding.attachedImagesLayout.removeView(it)
                        }
                    )
                }
            }



        }

        /**
         * Builds one attachment column: a vertical LinearLayout with 8dp right padding holding a
         * 40x40dp FrameLayout with the image, and optionally a spinner or a delete button. Any
         * status other than 0, 1 or 2 adds nothing beyond the image.
         */
        private fun addImageViewForUrl(url: String, status: Int, onDelete: (View) -> Unit) {

            val context = binding.attachedImagesLayout.context

            val displayMetrics = context.resources.displayMetrics
            val imageWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                40f,
                displayMetrics
            ).toInt()

            val imageHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                40f,
                displayMetrics
            ).toInt()

            val itemPadding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8f,
                displayMetrics
            ).toInt()

            val radius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10f,
                binding.attachedImagesLayout.context.resources.displayMetrics
            ).toInt()

            // 外层容器：用于垂直布局图片和删除按钮
            val imageItemLayout = LinearLayout(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                orientation = LinearLayout.VERTICAL // 垂直排列
                setPadding(0,0,itemPadding,0)
            }

            // The FrameLayout is sized to the image so that a spinner added later with center
            // gravity sits over the image's middle.
            val frameLayout = FrameLayout(context).apply {
                layoutParams = FrameLayout.LayoutParams(imageWidth, imageHeight)
            }

            // 动态创建一个 ImageView
            val imageView = ImageView(context).apply {
                layoutParams = FrameLayout.LayoutParams(imageWidth, imageHeight)
                scaleType = ImageView.ScaleType.CENTER_CROP
            }

            Glide.with(imageView)
                .load(Uri.parse(url))
                .apply(
                    RequestOptions()
                        .transforms(CenterCrop(),RoundedCorners(radius))
                )
                .placeholder(R.mipmap.image_placeholder)
                .thumbnail(/* sizeMultiplier = */ 0.5f)
                .into(imageView)


            // 图片点击监听
            imageView.setOnClickListener {
                // Uses the onImageClick passed to this holder, so tapping a compose attachment
                // reaches the same handler as tapping images in sent messages.
                onImageClick(url)
            }

            // 添加到 FrameLayout
            frameLayout.addView(imageView)

            imageItemLayout.addView(frameLayout)


            // 动态加载状态相关的view
            when(status) {
                0 -> {} // ready_display
                // The spinner is added to the FrameLayout, not the column, so it overlays the
                // image instead of sitting below it.
                1 -> {
                    val progressBar = ProgressBar(context).apply {
                        layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            Gravity.CENTER // 固定在中心位置
                        )
                    }

                    frameLayout.addView(progressBar)
                }
                // The delete button is placed below the frame, centered horizontally in the
                // column, with its default background cleared so only the icon shows.
                2 -> {
                    // delete button
                    val deleteButton = ImageButton(context).apply {
                        setImageResource(R.mipmap.visit_message_attachment_delete)
                        background = null
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            gravity = Gravity.CENTER_HORIZONTAL // 居中
                        }
                    }

                    deleteButton.setOnClickListener {
                        // The whole column is passed rather than the button, so onDelete removes
                        // the image together with its button.
                        onDelete(imageItemLayout)
                    }

                    imageItemLayout.addView(deleteButton)
                }
            }

            // 最终添加到父容器
            binding.attachedImagesLayout.addView(imageItemLayout)
        }


        /**
         * Expands the input, focuses it and asks for the keyboard. The scroll is posted so that it
         * runs after the current layout pass, which lets the list bring the now taller compose row
         * into view at this holder's position.
         */
        private fun showMessageInput() {
            binding.newMessageButton.visibility = View.GONE
            binding.newMessageLayout.visibility = View.VISIBLE

            binding.messageEditText.requestFocus()
            showKeyboard()

            binding.root.post {
                (binding.root.parent as? RecyclerView)?.smoothScrollToPosition(adapterPosition)
            }
        }

        private fun showKeyboard() {
            // SHOW_IMPLICIT is only a request; the system may decline to show the keyboard, for
            // example when a hardware keyboard is attached.
            val imm = binding.root.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.messageEditText, InputMethodManager.SHOW_IMPLICIT)
        }
    }

}
