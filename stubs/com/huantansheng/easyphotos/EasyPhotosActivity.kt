// Stand-in for EasyPhotos (not served by any registry): takes a photo with the system camera into a
// file shared through the given FileProvider authority, or lets the user pick up to "count" images
// with the system picker, copies them into the app's cache and shows the first with the album's
// ImageEngine; then returns the photos to the caller.
package com.huantansheng.easyphotos

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.widget.ImageView
import androidx.core.content.FileProvider
import com.huantansheng.easyphotos.models.album.entity.Photo
import java.io.File

class EasyPhotosActivity : Activity() {
    private var cameraFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.getBooleanExtra("camera", false)) {
            val file = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_${System.currentTimeMillis()}.jpg")
            file.parentFile?.mkdirs()
            cameraFile = file
            val uri = FileProvider.getUriForFile(this, intent.getStringExtra("authority")!!, file)
            startActivityForResult(
                Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION), 1
            )
        } else {
            // The images are chosen in the system picker here, whereas EasyPhotos lists the
            // device's photos in its own album grid.
            startActivityForResult(
                Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, intent.getIntExtra("count", 1) > 1), 2
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val photos = ArrayList<Photo>()
        if (resultCode == RESULT_OK && requestCode == 1) {
            cameraFile?.takeIf { it.length() > 0 }?.let { photos.add(Photo(it.path)) }
        } else if (resultCode == RESULT_OK && data != null) {
            val clip = data.clipData
            val uris = if (clip != null) (0 until clip.itemCount).map { clip.getItemAt(it).uri } else listOfNotNull(data.data)
            uris.take(intent.getIntExtra("count", 1)).forEachIndexed { i, uri -> photos.add(Photo(copy(uri, i).path)) }
            uris.firstOrNull()?.let { uri ->
                val preview = ImageView(this)
                setContentView(preview)
                EasyPhotos.imageEngine?.loadPhoto(this, uri, preview)
            }
        }
        if (photos.isEmpty()) {
            setResult(RESULT_CANCELED)
        } else {
            setResult(RESULT_OK, Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos))
        }
        finish()
    }

    private fun copy(uri: Uri, index: Int): File {
        val file = File(File(cacheDir, "easyphotos").apply { mkdirs() }, "${System.currentTimeMillis()}_$index.jpg")
        contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file
    }
}
