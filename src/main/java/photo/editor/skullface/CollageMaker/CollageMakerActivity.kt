/*
 * Runs the collage editing screen: it builds a collage layout from the companion's layoutType and
 * collageType, fills its pieces with bitmaps loaded from imagePaths (or launcher-icon placeholders
 * when that list is null), and lets the user rotate, flip and replace pieces and change borders,
 * corners and backgrounds. onCreate wires the tabs, buttons and seek bars to this activity or to
 * listener objects, and onClick switches panels through showOptionPanel, which onBackPressed
 * undoes. Color and pattern choices each reset the other adapter's static selection before drawing
 * into puzzleView. Saving captures puzzleView on the main thread, then either hands the bitmap on
 * through AppConfig or writes a PNG in the background before opening the next screen.
 */
package photo.editor.skullface.CollageMaker

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat
import collage.LoadImagesRunnable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import collage.LayoutClickListener
import collage.PieceSelectedListener
import com.bumptech.glide.Glide
import com.nguyenhoanglam.imagepicker.model.Config
import com.nguyenhoanglam.imagepicker.model.Image
import com.nguyenhoanglam.imagepicker.ui.camera.CameraActivity
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity
import com.safedk.android.utils.Logger

import actions.ActionClickListener

import factory.CollageLayoutFactory

import callbacks.ItemClickListener

import adapters.ColorAdapter
import adapters.PatternAdapter
import adapters.StickerAdapter

import collage.PathLoadCallback
import collage.ResourceLoadCallback
import collage.PaddingSeekListener
import collage.ConfirmExitListener
import app.listeners2.CancelDialogListener
import actions.DoneClickListener
import collage.DegreeSeekListener
import collage.PickImageResultListener
import collage.BitmapCapture
import history.UndoClickListener
import history.RedoClickListener

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import java.util.Random

import grids.Layout1Item
import grids.Layout2Item
import grids.Layout3Item
import grids.Layout4Item
import grids.Layout5Item
import grids.Layout6Item
import grids.Layout7Item
import grids.Layout8Item
import grids.Layout9Item

import templates.FourPieceItem
import templates.TwoPieceItem
import templates.SixPieceItem

import puzzle.TransformUtils

import app.listeners.MultiActionClickListener

import tabs.BlurTabClickListener

import photo.editor.skull.face.photo.editor.pro.R
import photo.editor.skullface.CustomCollage.CollageLayout
import photo.editor.skullface.CustomCollage.PuzzleView
import photo.editor.skullface.activities.FaceActivity
import photo.editor.skullface.activities.ProPhotoEditing
import photo.editor.skullface.activities.SaveActivity

import base.ActivityHost

import utils.StorageUtils
import utils.ImageLoader
import utils.AppConfig
import utils.BitmapUtils

/**
 * Serves as the View.OnClickListener for the tabs and piece-edit buttons and as the
 * ItemClickListener passed to ColorAdapter and PatternAdapter.
 */
class CollageMakerActivity : ActivityHost(), View.OnClickListener, ItemClickListener
{
    // Registered in onCreate with PickImageResultListener; the replace button launches it with the
    // system photo picker intent on API 33 and up.
    lateinit var pickImageLauncher: ActivityResultLauncher<Intent>
    // Built once in onCreate by CollageLayoutFactory; loadImages uses its area count to cap how
    // many bitmaps are requested, and onDestroy resets it.
    lateinit var layout: CollageLayout
    // Display width in pixels, set in onCreate; image loads here and in loadImages ask Glide for a
    // screenWidth by screenWidth target.
    var screenWidth = 0
    lateinit var puzzleView: PuzzleView
    // Which setting degreeSeekBar currently shows: 1 after the border button, 2 after the corner
    // button. It starts at 2, so a corner tap while the bar is visible hides the bar.
    var editMode = 2
    // Index of the piece whose entry a replace result overwrites in imagePaths; -1 means none.
    // With more than one path it must be a valid index when a result arrives, otherwise removeAt
    // throws and the catch in onResourceReady skips the replacement.
    var selectedPieceIndex = -1
    lateinit var gradientLayout: LinearLayout
    lateinit var patternLayout: LinearLayout
    lateinit var footerLayout: LinearLayout
    // Shown by showOptionPanel with the footer hidden; a back press while it is visible only
    // closes it.
    lateinit var optionPanel: RelativeLayout
    lateinit var layoutTab: LinearLayout
    lateinit var borderTab: LinearLayout
    lateinit var blurTab: LinearLayout
    lateinit var colorTab: LinearLayout
    lateinit var gradientTab: LinearLayout
    lateinit var patternTab: LinearLayout
    lateinit var borderPanel: LinearLayout
    lateinit var layoutPanel: LinearLayout
    lateinit var editPanel: LinearLayout
    lateinit var blurPanel: LinearLayout
    lateinit var colorPanel: LinearLayout
    lateinit var colorRecycler: RecyclerView
    lateinit var patternRecycler: RecyclerView
    lateinit var puzzleListManager: LinearLayoutManager
    lateinit var colorLayoutManager: LinearLayoutManager
    lateinit var patternLayoutManager: LinearLayoutManager

    lateinit var colorAdapter: ColorAdapter
    lateinit var patternAdapter: PatternAdapter
    // Colors read from R.array.androidcolors in onCreate; stays null if that read fails, and
    // onColorSelected then throws on its !! access.
    var androidColors: IntArray? = null
    lateinit var newGradientButton: LinearLayoutCompat
    lateinit var randomGradientButton: LinearLayoutCompat


    // Tile images for pattern backgrounds, handed to PatternAdapter. onPatternSelected uses the
    // tapped position as an index here, so position i must match this array's order, in which
    // ptn_36 comes after ptn_40 rather than between ptn_35 and ptn_37.
    val patternResIds = intArrayOf(R.drawable.ptn_1,
        R.drawable.ptn_2,
        R.drawable.ptn_3,
        R.drawable.ptn_4,
        R.drawable.ptn_5,
        R.drawable.ptn_6,
        R.drawable.ptn_7,
        R.drawable.ptn_8,
        R.drawable.ptn_9,
        R.drawable.ptn_10,
        R.drawable.ptn_11,
        R.drawable.ptn_12,
        R.drawable.ptn_13,
        R.drawable.ptn_14,
        R.drawable.ptn_15,
        R.drawable.ptn_16,
        R.drawable.ptn_17,
        R.drawable.ptn_18,
        R.drawable.ptn_19,
        R.drawable.ptn_20,
        R.drawable.ptn_21,
        R.drawable.ptn_22,
        R.drawable.ptn_23,
        R.drawable.ptn_24,
        R.drawable.ptn_25,
        R.drawable.ptn_26,
        R.drawable.ptn_27,
        R.drawable.ptn_28,
        R.drawable.ptn_29,
        R.drawable.ptn_30,
        R.drawable.ptn_31,
        R.drawable.ptn_32,
        R.drawable.ptn_33,
        R.drawable.ptn_34,
        R.drawable.ptn_35,
        R.drawable.ptn_37,
        R.drawable.ptn_38,
        R.drawable.ptn_39,
        R.drawable.ptn_40,
        R.drawable.ptn_36,
        R.drawable.ptn0,
        R.drawable.ptn1,
        R.drawable.ptn2,
        R.drawable.ptn3,
        R.drawable.ptn4,
        R.drawable.ptn5,
        R.drawable.ptn6,
        R.drawable.ptn7,
        R.drawable.ptn8,
        R.drawable.ptn9,
        R.drawable.ptn10,
        R.drawable.ptn11,
        R.drawable.ptn12,
        R.drawable.ptn13,
        R.drawable.ptn14,
        R.drawable.ptn15,
        R.drawable.ptn16,
        R.drawable.ptn17,
        R.drawable.ptn18,
        R.drawable.ptn19,
        R.drawable.ptn20,
        R.drawable.ptn21,
        R.drawable.ptn22,
        R.drawable.ptn23,
        R.drawable.ptn24,
        R.drawable.ptn25,
        R.drawable.ptn26,
        R.drawable.ptn27,
        R.drawable.ptn28,
        R.drawable.ptn29,
        R.drawable.ptn30,
        R.drawable.ptn31,
        R.drawable.ptn32,
        R.drawable.ptn33,
        R.drawable.ptn34,
        R.drawable.ptn35,
        R.drawable.ptn36,
        R.drawable.ptn37,
        R.drawable.ptn38,
        R.drawable.ptn39,
        R.drawable.ptn40,
        R.drawable.ptn41,
        R.drawable.ptn42,
        R.drawable.ptn43,
        R.drawable.ptn44,
        R.drawable.ptn45,
        R.drawable.ptn46,
        R.drawable.ptn47,
        R.drawable.ptn48,
        R.drawable.ptn49,
        R.drawable.ptn50,
        R.drawable.ptn51,
        R.drawable.ptn52,
        R.drawable.ptn53,
        R.drawable.ptn54,
        R.drawable.ptn55,
        R.drawable.ptn56,
        R.drawable.ptn57,
        R.drawable.ptn58,
        R.drawable.ptn59,
        R.drawable.ptn60,
        R.drawable.ptn61,
        R.drawable.ptn62,
        R.drawable.ptn63,
        R.drawable.ptn64,
        R.drawable.ptn65,
        R.drawable.ptn66,
        R.drawable.ptn67,
        R.drawable.ptn68,
        R.drawable.ptn69,
        R.drawable.ptn70,
        R.drawable.ptn71,
        R.drawable.ptn72,
        R.drawable.ptn73,
        R.drawable.ptn74,
        R.drawable.ptn75,
        R.drawable.ptn76,
        R.drawable.ptn77,
        R.drawable.ptn78,
        R.drawable.ptn79,
        R.drawable.ptn80)

    // Start and end colors of the gradient; the gradient tab fills both with randomColor before
    // applyGradientBackground reads them.
    val gradientColors = IntArray(2)
    // Picks the gradient direction in applyGradientBackground, from 1 to 8; it starts at 1, top to
    // bottom.
    var gradientType = 1
    // The last gradient built; a gradientType outside 1 to 8 leaves it unchanged.
    var gradientDrawable: GradientDrawable? = null
    lateinit var degreeSeekBar: SeekBar
    lateinit var paddingSeekBar: SeekBar
    // Assigned at the end of onCreate and shared by scrollToItem for both the color and the
    // pattern list; its targetPosition is set before each startSmoothScroll.
    lateinit var smoothScroller: PositionScroller
    // Loading overlay, shown during the first load and while saving; onResume hides it on every
    // resume after the first, and either save task hides it on failure.
    lateinit var progressLayout: LinearLayout
    lateinit var loaderText: TextView

    // Builds a linear gradient from gradientColors in the direction gradientType picks and loads
    // it into puzzleView with a crossfade. Types 1 to 8 step clockwise through eight directions: 1
    // top to bottom, 3 right to left, 5 bottom to top, 7 left to right, with the diagonals in
    // between. Any other value keeps the previous drawable, so the first call needs a type in
    // range or the !! below throws.
    fun applyGradientBackground()
    {
        when (gradientType)
        {
            1 ->
            {
                gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors)
            }
            2 ->
            {
                gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TR_BL, gradientColors)
            }
            3 ->
            {
                gradientDrawable = GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, gradientColors)
            }
            4 ->
            {
                gradientDrawable = GradientDrawable(GradientDrawable.Orientation.BR_TL, gradientColors)
            }
            5 ->
            {
                gradientDrawable = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, gradientColors)
            }
            6 ->
            {
                gradientDrawable = GradientDrawable(GradientDrawable.Orientation.BL_TR, gradientColors)
            }
            7 ->
            {
                gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors)
            }
            8 ->
            {
                gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TL_BR, gradientColors)
            }
        }
        gradientDrawable!!.gradientType = GradientDrawable.LINEAR_GRADIENT
        // gradientRadius only affects radial gradients; with LINEAR_GRADIENT set above it changes
        // nothing visible.
        gradientDrawable!!.gradientRadius = 300f
        gradientDrawable!!.cornerRadius = 0.0f
        // A white background and a zero color filter undo what onColorSelected sets, so the
        // gradient shows as built.
        puzzleView.setBackgroundColor(Color.WHITE)
        puzzleView.setColorFilter(0)

        Glide.with(this)
            .load(gradientDrawable)
            .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
            .into(puzzleView)
    }

    // Hides each sub-panel, then shows optionPanel and makes the footer invisible, which keeps its
    // space in the layout. Passing a panel shows it and clears the piece selection; null shows the
    // piece editing panel instead and leaves the selection as it is.
    public fun showOptionPanel(v: LinearLayout?)
    {
        borderPanel.visibility = View.GONE
        layoutPanel.visibility = View.GONE
        editPanel.visibility = View.GONE
        patternLayout.visibility = View.GONE
        gradientLayout.visibility = View.GONE
        colorPanel.visibility = View.GONE
        blurPanel.visibility = View.GONE
        optionPanel.visibility = View.VISIBLE
        footerLayout.visibility = View.INVISIBLE
        if (v != null)
        {
            v.visibility = View.VISIBLE
            puzzleView.clearSelection()
        }
        else
        {
            editPanel.visibility = View.VISIBLE
        }
    }

    // A null class ends this activity; otherwise launchActivity from ActivityHost gets request
    // code 0 and an explicit intent for the class.
    fun openActivity(activityClass: Class<*>?)
    {
        if (activityClass == null)
        {
            finish()
        }
        else
        {
            launchActivity(0, this, Intent(this, activityClass))
        }
    }

    // Receives a replacement photo for the selected piece under request codes 100 and 2222 and
    // ignores other codes or a null intent. Whichever branch finds the path, the bitmap is loaded
    // to fit a screenWidth square before it replaces the piece.
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 || requestCode == 2222)
        {
            if (data != null)
            {
                val imagePath: String?
                if (Build.VERSION.SDK_INT >= 33)
                {
                    // On API 33 and up the result URI is resolved with getPathFromUri; a null URI
                    // or an empty query makes it throw, and the catch retries with
                    // BitmapUtils.getPath.
                    val selectedImageUri = data.data
                    imagePath = try
                    {
                        getPathFromUri(selectedImageUri!!)
                    }
                    catch (e: Exception)
                    {
                        BitmapUtils.getPath(this, selectedImageUri)
                    }
                }
                else
                {
                    // Below API 33 the picker's list extra is read and only its first image is
                    // used; a missing or empty list shows a toast and returns without touching the
                    // collage.
                    val images = data.getParcelableArrayListExtra<Image>("ImagePickerImages")
                    imagePath = try
                    {
                        images!![0].f
                    }
                    catch (e: Exception)
                    {
                        Toast.makeText(this, "Something Went Wrong!!!", Toast.LENGTH_SHORT).show()
                        return
                    }
                }
                // centerInside only scales down, so a 4000 by 3000 photo on a 1080 pixel wide
                // screen arrives as 1080 by 810, while a smaller photo keeps its size.
                Glide.with(this).asBitmap().load(imagePath).centerInside()
                    .into(object : com.bumptech.glide.request.target.CustomTarget<Bitmap>(screenWidth, screenWidth)
                    {
                        // Nothing to release: the bitmap is handed to puzzleView and this target
                        // keeps no reference to it.
                        override fun onLoadCleared(@Nullable placeholder: Drawable?)
                        {
                        }

                        override fun onResourceReady(@NonNull resource: Bitmap, @Nullable transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?)
                        {
                            try
                            {
                                // A single path is always slot 0. Otherwise the path at
                                // selectedPieceIndex is swapped in place, so imagePaths stays
                                // index-aligned with the pieces. A collage of placeholders has no
                                // path list; only its piece is replaced.
                                if (imagePaths?.size == 1)
                                {
                                    imagePaths!!.removeAt(0)
                                    imagePaths!!.add(0, imagePath)
                                }
                                else if (imagePaths != null)
                                {
                                    imagePaths!!.removeAt(selectedPieceIndex)
                                    imagePaths!!.add(selectedPieceIndex, imagePath)
                                }
                                puzzleView.replacePiece(resource, imagePath)
                            }
                            catch (ignore: Exception)
                            {
                            }
                        }
                    })
            }
        }
    }

    // Back first closes an open option panel and restores the footer; only with no panel open does
    // it ask before leaving, passing this activity to ConfirmExitListener. A BadTokenException
    // from showing the dialog on a window that is already gone is ignored.
    override fun onBackPressed()
    {
        if (optionPanel.visibility == View.VISIBLE)
        {
            optionPanel.visibility = View.GONE
            footerLayout.visibility = View.VISIBLE
            return
        }
        val builder = AlertDialog.Builder(this)
        builder.setTitle("HoldUp! Are You Sure ?")
        builder.setCancelable(true)
        builder.setMessage("Do You Want To EXIT Without Saving Your WORK ?")
        builder.setPositiveButton("I'm Sure", ConfirmExitListener(this))
        builder.setNegativeButton("Cancel", CancelDialogListener())
        try
        {
            builder.show()
        }
        catch (e: WindowManager.BadTokenException)
        {
        }
    }

    // Scrolls so the tapped item at position is not left at an edge. Near the first visible item it
    // aims one or two positions earlier, near the last one or two later, and positions 0 and 1
    // clamp to 0.
    fun scrollToItem(position: Int, linearLayoutManager: LinearLayoutManager)
    {
        try
        {
            // Rules are tried in order, so when the tapped item is both first and last visible the
            // first-visible rule wins. Example: with first visible 5, tapping 5 aims at 4 and
            // tapping 6 also aims at 4.
            if (linearLayoutManager.findFirstVisibleItemPosition() == position)
            {
                if (position == 0)
                {
                    smoothScroller.targetPosition = 0
                }
                else if (position == 1)
                {
                    smoothScroller.targetPosition = 0
                }
                else
                {
                    smoothScroller.targetPosition = position - 1
                }
            }
            else if (linearLayoutManager.findFirstVisibleItemPosition() + 1 == position)
            {
                if (position == 0)
                {
                    smoothScroller.targetPosition = 0
                }
                else if (position == 1)
                {
                    smoothScroller.targetPosition = 0
                }
                else if (position == 2)
                {
                    smoothScroller.targetPosition = position - 1
                }
                else
                {
                    smoothScroller.targetPosition = position - 2
                }
            }
            else if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == position)
            {
                if (position == 0)
                {
                    smoothScroller.targetPosition = 0
                }
                else if (position == 1)
                {
                    smoothScroller.targetPosition = 0
                }
                else
                {
                    smoothScroller.targetPosition = position - 1
                }
            }
            else if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() + 1 == position)
            {
                if (position == 0)
                {
                    smoothScroller.targetPosition = 0
                }
                else if (position == 1)
                {
                    smoothScroller.targetPosition = 0
                }
                else if (position == 2)
                {
                    smoothScroller.targetPosition = position - 1
                }
                else
                {
                    smoothScroller.targetPosition = position - 2
                }
            }
            else if (linearLayoutManager.findLastVisibleItemPosition() + 1 == position)
            {
                smoothScroller.targetPosition = position + 1
            }
            else if (linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1 == position)
            {
                smoothScroller.targetPosition = position + 2
            }
            else if (linearLayoutManager.findLastVisibleItemPosition() == position)
            {
                smoothScroller.targetPosition = position + 1
            }
            else if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == position)
            {
                smoothScroller.targetPosition = position + 1
            }
        }
        catch (e: NumberFormatException)
        {
            return
        }
        try
        {
            // Runs even when no rule matched, in which case targetPosition still holds the
            // previous call's value; failures of the scroll are ignored.
            linearLayoutManager.startSmoothScroll(smoothScroller)
        }
        catch (e2: Exception)
        {
        }
    }

    // A fully opaque color with each channel drawn evenly from 0 to 255, using a new Random on
    // each call.
    fun randomColor(): Int
    {
        val random = Random()
        return Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256))
    }

    // Repeats the drawable across a width by height bitmap in both directions; a tile decoded at
    // 100 by 100 on a 1080 by 1080 view repeats 10.8 times each way, with the last row and column
    // cut off. A width or height of 0, as before puzzleView is laid out, makes createBitmap throw
    // IllegalArgumentException, which is not caught here; an OutOfMemoryError shows a toast,
    // finishes the activity and returns null.
    fun createTiledBitmap(drawableId: Int, width: Int, height: Int): Bitmap?
    {
        val rect = Rect(0, 0, width, height)
        val paint = Paint()
        paint.shader = BitmapShader(BitmapFactory.decodeResource(resources, drawableId, BitmapFactory.Options()),
            Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        var bitmap: Bitmap? = null
        try
        {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            Canvas(bitmap).drawRect(rect, paint)
        }
        catch (outOfMemoryError: OutOfMemoryError)
        {
            Toast.makeText(this, "Low Memory Detected !! Please DELETE Catch Data", Toast.LENGTH_SHORT).show()
            finish()
        }
        return bitmap
    }

    // Routes taps from the tabs and the piece-edit buttons by view id; an id with no branch here
    // does nothing.
    override fun onClick(v: View)
    {
        when (v.id)
        {
            R.id.Op_layout ->
            {
                showOptionPanel(layoutPanel)
            }
            R.id.Op_border ->
            {
                showOptionPanel(borderPanel)
            }
            R.id.btn_replace ->
            {
                // API 33 and up use the system photo picker through pickImageLauncher; older
                // versions fill a Config for ImagePickerActivity and get the result in
                // onActivityResult.
                if (Build.VERSION.SDK_INT >= 33)
                {
                    val pickIntent = Intent("android.provider.action.PICK_IMAGES")
                    pickIntent.type = "image/*"
                    pickImageLauncher.launch(pickIntent)
                }
                else
                {
                    val images = ArrayList<Image>()
                    val config = Config()
                    config.c = "#212121"
                    config.d = "#000000"
                    config.e = "#FFFFFF"
                    config.f = "#FFFFFF"
                    config.g = "#4CAF50"
                    config.h = "#424242"
                    config.i = "#1976D2"
                    config.j = false
                    config.k = true
                    config.l = true
                    config.m = false
                    config.n = true
                    config.o = Integer.MAX_VALUE
                    config.p = resources.getString(R.string.imagepicker_action_done)
                    config.q = resources.getString(R.string.imagepicker_title_folder)
                    config.r = resources.getString(R.string.imagepicker_title_image)
                    config.t = Config.y
                    var applicationInfo: ApplicationInfo? = null
                    try
                    {
                        val packageName = applicationContext.packageName
                        applicationInfo = packageManager.getApplicationInfo(packageName ?: "", 0)
                    }
                    catch (ignored: PackageManager.NameNotFoundException)
                    {
                    }
                    // Falls back to the text Camera when the app's own package info cannot be
                    // read.
                    config.u = (if (applicationInfo != null) packageManager.getApplicationLabel(applicationInfo) else "Camera") as String
                    config.v = false
                    config.w = ArrayList()
                    // From here several fields are assigned a second time, and these later values
                    // are the ones the picker receives; config.w ends up as the empty images list.
                    config.l = true
                    config.j = false
                    config.n = false
                    config.q = "Album"
                    config.k = true
                    config.w = images
                    config.o = 1
                    config.h = "#212121"
                    config.v = true
                    config.x = 100
                    // config.j is false at this point, so ImagePickerActivity is the one launched.
                    val intent: Intent
                    if (!config.j)
                    {
                        intent = Intent(this, ImagePickerActivity::class.java)
                        intent.putExtra("ImagePickerConfig", config)
                    }
                    else
                    {
                        intent = Intent(this, CameraActivity::class.java)
                        intent.putExtra("ImagePickerConfig", config)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    }
                    // config.x was set to 100 above, so the request code stays 100, one of the two
                    // codes onActivityResult accepts.
                    var requestCode = 100
                    val configRequestCode = config.x
                    if (configRequestCode != 100)
                    {
                        requestCode = configRequestCode
                    }
                    if (!config.j)
                    {
                        safeStartActivityForResult(this, intent, requestCode)
                    }
                    else
                    {
                        overridePendingTransition(0, 0)
                        safeStartActivityForResult(this, intent, requestCode)
                    }
                }
            }
            // Turns the selected piece 90 degrees about its area's center, then keeps the image
            // covering the whole area, first by scaling and then by shifting; nothing happens with
            // no piece selected.
            R.id.btn_rotate ->
            {
                val piece = puzzleView.selectedPiece
                if (piece != null)
                {
                    val centerX = piece.area.centerX()
                    val centerY = piece.area.centerY()
                    val matrix = piece.matrix
                    matrix.postRotate(90.0f, centerX, centerY)
                    // Scale up if the rotated piece became too small to fill its area
                    val minScale = TransformUtils.getMinScale(piece)
                    if (TransformUtils.getMatrixScale(matrix) < minScale)
                    {
                        val center = PointF()
                        piece.updateBounds()
                        val centerPoint = piece.centerPoint
                        val bounds = piece.bounds
                        centerPoint.x = bounds.centerX()
                        centerPoint.y = bounds.centerY()
                        center.set(centerPoint)
                        // Scaling by minScale divided by the current scale brings the scale to
                        // exactly minScale about the bounds center; a scale of 0.8 with minScale
                        // 1.2 is scaled by 1.5.
                        matrix.postScale(minScale / TransformUtils.getMatrixScale(matrix),
                            minScale / TransformUtils.getMatrixScale(matrix), center.x, center.y)
                    }
                    // Move the piece back if it no longer covers its whole area
                    val angle = piece.getMatrixAngle()
                    val tempMatrix = TransformUtils.tempMatrix
                    tempMatrix.reset()
                    // Undoing the piece's angle turns both the piece corners and the area corners
                    // upright, where trapToRect can compare them as plain rectangles.
                    tempMatrix.setRotate(-angle)
                    val rotatedPiece = FloatArray(8)
                    val rotatedArea = FloatArray(8)
                    val sourcePoints = piece.sourcePoints
                    val mappedPoints = piece.mappedPoints
                    matrix.mapPoints(mappedPoints, sourcePoints)
                    tempMatrix.mapPoints(rotatedPiece, mappedPoints)
                    tempMatrix.mapPoints(rotatedArea, TransformUtils.getCornersFromRect(piece.area.getAreaRect()))
                    if (!TransformUtils.trapToRect(rotatedPiece).contains(TransformUtils.trapToRect(rotatedArea)))
                    {
                        tempMatrix.reset()
                        tempMatrix.setRotate(-piece.getMatrixAngle())
                        matrix.mapPoints(mappedPoints, piece.sourcePoints)
                        val pieceCorners = Arrays.copyOf(mappedPoints, mappedPoints.size)
                        val areaCorners = TransformUtils.getCornersFromRect(piece.area.getAreaRect())
                        tempMatrix.mapPoints(pieceCorners)
                        tempMatrix.mapPoints(areaCorners)
                        val pieceRect = TransformUtils.trapToRect(pieceCorners)
                        val areaRect = TransformUtils.trapToRect(areaCorners)
                        val deltaLeft = pieceRect.left - areaRect.left
                        val deltaTop = pieceRect.top - areaRect.top
                        val deltaRight = pieceRect.right - areaRect.right
                        val deltaBottom = pieceRect.bottom - areaRect.bottom
                        // Only gaps count: a positive left or top delta means the piece starts
                        // inside the area, and a negative right or bottom delta means it ends
                        // inside. Example at angle 0: a piece spanning 10 to 110 over an area of 0
                        // to 100 gives left 10 and right 0, so the piece moves by -10 to span 0 to
                        // 100.
                        val offsets = floatArrayOf(if (deltaLeft > 0.0f) deltaLeft else 0.0f,
                            if (deltaTop > 0.0f) deltaTop else 0.0f,
                            if (deltaRight < 0.0f) deltaRight else 0.0f,
                            if (deltaBottom < 0.0f) deltaBottom else 0.0f)
                        tempMatrix.reset()
                        tempMatrix.setRotate(piece.getMatrixAngle())
                        // Rotating the offsets by the piece's angle turns the upright-frame gaps
                        // into screen shifts; each pair is mapped as one point, and the two points
                        // are summed.
                        tempMatrix.mapPoints(offsets)
                        piece.translate(-(offsets[0] + offsets[2]), -(offsets[1] + offsets[3]))
                    }
                    puzzleView.selectedPiece!!.recordMatrix()
                    puzzleView.invalidate()
                }
            }
            R.id.btn_flip_horizontal ->
            {
                val piece = puzzleView.selectedPiece
                if (piece != null)
                {
                    val centerX = piece.area.centerX()
                    val centerY = piece.area.centerY()
                    // A scale of -1 on x about the area center mirrors the piece in place, and a
                    // second tap restores it.
                    piece.matrix.postScale(-1.0f, 1.0f, centerX, centerY)
                    puzzleView.selectedPiece!!.recordMatrix()
                    puzzleView.invalidate()
                }
            }
            R.id.btn_flip_vertical ->
            {
                val piece = puzzleView.selectedPiece
                if (piece != null)
                {
                    val centerX = piece.area.centerX()
                    val centerY = piece.area.centerY()
                    // A scale of -1 on y about the area center mirrors the piece top to bottom,
                    // and a second tap restores it.
                    piece.matrix.postScale(1.0f, -1.0f, centerX, centerY)
                    puzzleView.selectedPiece!!.recordMatrix()
                    puzzleView.invalidate()
                }
            }
            // Toggles the divider lines and puts the seek bar in border mode, even when the lines
            // are turned off. Progress is set while max is still at its earlier value, so setting
            // max to 30 afterwards pulls a line size above 30 down to 30.
            R.id.btn_border ->
            {
                editMode = 1
                puzzleView.setNeedDrawLine(!puzzleView.needDrawLine)
                if (puzzleView.needDrawLine)
                {
                    degreeSeekBar.visibility = View.VISIBLE
                    degreeSeekBar.progress = puzzleView.getLineSize()
                    degreeSeekBar.max = 30
                }
                else
                {
                    degreeSeekBar.visibility = View.INVISIBLE
                }
            }
            R.id.btn_corner ->
            {
                // A second corner tap while in corner mode hides the bar and leaves the mode as it
                // is.
                if (editMode == 2 && degreeSeekBar.visibility == View.VISIBLE)
                {
                    degreeSeekBar.visibility = View.INVISIBLE
                    return
                }
                // The corner range is set before the progress, so a radius above the border's 30
                // is not clamped.
                degreeSeekBar.max = 100
                degreeSeekBar.progress = puzzleView.getPieceRadian().toInt()
                editMode = 2
                degreeSeekBar.visibility = View.VISIBLE
            }
            R.id.OP_patturn ->
            {
                showOptionPanel(patternLayout)
            }
            R.id.OP_color ->
            {
                showOptionPanel(colorPanel)
            }
            R.id.OP_gradient ->
            {
                // Each tap on the gradient tab draws a fresh random pair of colors and applies it
                // before the panel is shown.
                gradientColors[0] = randomColor()
                gradientColors[1] = randomColor()
                applyGradientBackground()
                showOptionPanel(gradientLayout)
            }
            R.id.OP_blur ->
            {
                showOptionPanel(blurPanel)
            }
        }
    }

    // Makes entry i of androidColors the background, clears the pattern and sticker adapters'
    // shared selections so only the color shows as selected, and scrolls the color list around i.
    // Only the pattern adapter is refreshed; the sticker position is just reset.
    override fun onColorSelected(i: Int)
    {
        if (PatternAdapter.selectedPosition != -1)
        {
            PatternAdapter.selectedPosition = -1
            patternAdapter.notifyDataSetChanged()
        }
        if (StickerAdapter.selectedPosition != -1)
        {
            StickerAdapter.selectedPosition = -1
        }
        puzzleView.setBackgroundColor(androidColors!![i])
        // The color filter is set to the same color as the background, the state that
        // applyGradientBackground and onPatternSelected undo.
        puzzleView.setColorFilter(androidColors!![i])
        scrollToItem(i, colorLayoutManager)
    }

    // Tiles patternResIds[i] over puzzleView's current size and loads it with a crossfade, after
    // clearing the color and sticker selections and resetting background and filter. Any exception
    // or OutOfMemoryError while building or loading shows a low-memory toast and finishes the
    // activity, and that includes the zero-size case before layout.
    override fun onPatternSelected(i: Int)
    {
        if (ColorAdapter.selectedPosition != -1)
        {
            ColorAdapter.selectedPosition = -1
            colorAdapter.notifyDataSetChanged()
        }
        if (StickerAdapter.selectedPosition != -1)
        {
            StickerAdapter.selectedPosition = -1
        }
        puzzleView.setBackgroundColor(Color.WHITE)
        puzzleView.setColorFilter(0)
        try
        {
            Glide.with(this).load(createTiledBitmap(patternResIds[i], puzzleView.width, puzzleView.height)).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(puzzleView)
        }
        catch (e1: Exception)
        {
            Toast.makeText(this, "Low Memory Detected !! Please DELETE Catch Data", Toast.LENGTH_SHORT).show()
            finish()
        }
        catch (outOfMemoryError: OutOfMemoryError)
        {
            Toast.makeText(this, "Low Memory Detected !! Please DELETE Catch Data", Toast.LENGTH_SHORT).show()
            finish()
        }
        scrollToItem(i, patternLayoutManager)
    }

    override fun onStickerSelected(i: Int)
    {
    }

    // Sets up the screen in order: the layout from the companion types, the image loader, a
    // loading overlay with loadImages posted for later, then the tabs, background lists, puzzle
    // view and edit buttons, and finally the list of layouts for this collageType. smoothScroller
    // is assigned last, so scrollToItem must not run before onCreate returns.
    public override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_process)
        // registerForActivityResult must be called before the activity reaches the started state,
        // which calling it here in onCreate satisfies.
        pickImageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PickImageResultListener(this))

        val displayMetrics = resources.displayMetrics
        screenWidth = displayMetrics.widthPixels
        // layoutType and collageType are companion fields that must be set before this activity
        // starts.
        layout = CollageLayoutFactory.create(layoutType, collageType, 0)
        ImageLoader.getMaxImageSize(this)
        ImageLoader.initialize(this)
        progressLayout = findViewById(R.id.progreebarLL)
        loaderText = findViewById(R.id.loadertext)
        loaderText.text = "Loading..."
        progressLayout.visibility = View.VISIBLE
        // loadImages runs on the main thread 1000 ms later, after onCreate has returned, so all
        // the lateinit views below are set by then.
        Handler().postDelayed(Runnable { loadImages(this) }, 1000L)
        blurTab = findViewById(R.id.OP_blur)
        colorTab = findViewById(R.id.OP_color)
        gradientTab = findViewById(R.id.OP_gradient)
        patternTab = findViewById(R.id.OP_patturn)
        layoutTab = findViewById(R.id.Op_layout)
        borderTab = findViewById(R.id.Op_border)
        blurPanel = findViewById(R.id.blurbg_LL)
        colorPanel = findViewById(R.id.color_LL)
        gradientLayout = findViewById(R.id.gradient_LL)
        patternLayout = findViewById(R.id.pattern_LL)
        optionPanel = findViewById(R.id.optionLL)
        optionPanel.visibility = View.GONE
        footerLayout = findViewById(R.id.mainfooter)
        footerLayout.visibility = View.VISIBLE
        borderPanel = findViewById(R.id.border_LL)
        layoutPanel = findViewById(R.id.layout_LL)
        editPanel = findViewById(R.id.editingoptionLL)
        findViewById<ImageView>(R.id.closesickeradjust).setOnClickListener(BlurTabClickListener(this, 2))
        blurTab.setOnClickListener(this)
        colorTab.setOnClickListener(this)
        gradientTab.setOnClickListener(this)
        patternTab.setOnClickListener(this)
        layoutTab.setOnClickListener(this)
        borderTab.setOnClickListener(this)
        colorRecycler = findViewById(R.id.colorHV)
        patternRecycler = findViewById(R.id.patternHV)
        val cutebgHV = findViewById<RecyclerView>(R.id.cutebgHV)
        try
        {
            // Any failure here is ignored and leaves androidColors null; getColor returns the
            // default 0 for an entry with no value.
            val typedArray = application.resources.obtainTypedArray(R.array.androidcolors)
            val colors = IntArray(typedArray.length())
            for (index in colors.indices)
            {
                colors[index] = typedArray.getColor(index, 0)
            }
            typedArray.recycle()
            androidColors = colors
        }
        catch (e: Exception)
        {
        }
        // Orientation 0 is RecyclerView.HORIZONTAL and the list is not reversed; the pattern and
        // layout lists use the same setup.
        colorLayoutManager = LinearLayoutManager(this, 0, false)
        colorRecycler.setHasFixedSize(true)
        colorRecycler.layoutManager = colorLayoutManager
        colorAdapter = ColorAdapter(this, androidColors)
        colorRecycler.adapter = colorAdapter
        patternLayoutManager = LinearLayoutManager(this, 0, false)

        patternRecycler.setHasFixedSize(true)
        patternRecycler.layoutManager = patternLayoutManager
        patternAdapter = PatternAdapter(this, patternResIds)
        patternRecycler.adapter = patternAdapter

        newGradientButton = findViewById(R.id.newgradient)
        randomGradientButton = findViewById(R.id.randomgradient)
        newGradientButton.setOnClickListener(ActionClickListener(this, 1))
        randomGradientButton.setOnClickListener(UndoClickListener(this, 0))
        findViewById<ImageView>(R.id.back).setOnClickListener(RedoClickListener(this, 0))
        puzzleView = findViewById(R.id.puzzle_view)
        degreeSeekBar = findViewById(R.id.degree_seek_bar)
        paddingSeekBar = findViewById(R.id.seekbarpadding)
        puzzleView.setPuzzleLayout(layout)
        puzzleView.setTouchEnable(true)
        // Dividers and the outer line start hidden; btn_border toggles the dividers later.
        puzzleView.setNeedDrawLine(false)
        puzzleView.setNeedDrawOuterLine(false)
        puzzleView.setLineSize(10)
        puzzleView.setLineColor(Color.GREEN)
        puzzleView.setSelectedLineColor(resources.getColor(R.color.colorAccent))
        puzzleView.setHandleBarColor(resources.getColor(R.color.colorAccent))
        puzzleView.setAnimateDuration(300)
        puzzleView.setOnPieceSelectedListener(PieceSelectedListener(this))
        puzzleView.setPiecePadding(10.0f)
        val btnReplace = findViewById<LinearLayout>(R.id.btn_replace)
        val btnRotate = findViewById<LinearLayout>(R.id.btn_rotate)
        val btnHF = findViewById<LinearLayout>(R.id.btn_flip_horizontal)
        val btnVF = findViewById<LinearLayout>(R.id.btn_flip_vertical)
        val btnBorder = findViewById<ImageView>(R.id.btn_border)
        val btnCorner = findViewById<ImageView>(R.id.btn_corner)
        val btnPadding = findViewById<ImageView>(R.id.btn_padding)
        btnReplace.setOnClickListener(this)
        btnRotate.setOnClickListener(this)
        btnHF.setOnClickListener(this)
        btnVF.setOnClickListener(this)
        btnBorder.setOnClickListener(this)
        btnCorner.setOnClickListener(this)
        btnPadding.setOnClickListener(this)
        findViewById<ImageView>(R.id.done).setOnClickListener(DoneClickListener(this, 0))
        findViewById<TextView>(R.id.save).setOnClickListener(MultiActionClickListener(this, 1))
        paddingSeekBar.setOnSeekBarChangeListener(PaddingSeekListener(this))
        // The bar starts at the line size, 10, within the same 0 to 100 range the corner button
        // uses, matching editMode's starting value of 2.
        degreeSeekBar.progress = puzzleView.getLineSize()
        degreeSeekBar.max = 100
        degreeSeekBar.setOnSeekBarChangeListener(DegreeSeekListener(this))
        puzzleView.post(LoadImagesRunnable(this))
        val puzzle_list = findViewById<RecyclerView>(R.id.puzzle_list)
        puzzleListManager = LinearLayoutManager(this, 0, false)
        puzzle_list.layoutManager = puzzleListManager
        puzzle_list.setHasFixedSize(true)
        val puzzleAdapter = PuzzleAdapter()
        puzzle_list.adapter = puzzleAdapter
        // The list holds the template items for this collageType followed by its layout items.
        // Example: collageType 2 gives 2 TwoPieceItem plus 6 Layout2Item, 8 in all; types 4 to 9
        // have no templates, and a type outside 1 to 9 leaves the list empty.
        val type = collageType
        val items: MutableList<Any> = ArrayList()
        val puzzleLayouts: MutableList<Any> = ArrayList()
        when (type)
        {
            1 ->
            {
                for (j in 0..3)
                {
                    puzzleLayouts.add(FourPieceItem(j))
                }
            }
            2 ->
            {
                for (j in 0..1)
                {
                    puzzleLayouts.add(TwoPieceItem(j))
                }
            }
            3 ->
            {
                for (j in 0..5)
                {
                    puzzleLayouts.add(SixPieceItem(j))
                }
            }
        }
        items.addAll(puzzleLayouts)
        val puzzleLayouts1: MutableList<Any> = ArrayList()
        when (type)
        {
            1 ->
            {
                for (j in 0..5)
                {
                    puzzleLayouts1.add(Layout1Item(j))
                }
            }
            2 ->
            {
                for (j in 0..5)
                {
                    puzzleLayouts1.add(Layout2Item(j))
                }
            }
            3 ->
            {
                for (j in 0..5)
                {
                    puzzleLayouts1.add(Layout3Item(j))
                }
            }
            4 ->
            {
                for (j in 0..7)
                {
                    puzzleLayouts1.add(Layout4Item(j))
                }
            }
            5 ->
            {
                for (j in 0..16)
                {
                    puzzleLayouts1.add(Layout5Item(j))
                }
            }
            6 ->
            {
                for (j in 0..11)
                {
                    puzzleLayouts1.add(Layout6Item(j))
                }
            }
            7 ->
            {
                for (j in 0..8)
                {
                    puzzleLayouts1.add(Layout7Item(j))
                }
            }
            8 ->
            {
                for (j in 0..10)
                {
                    puzzleLayouts1.add(Layout8Item(j))
                }
            }
            9 ->
            {
                for (j in 0..7)
                {
                    puzzleLayouts1.add(Layout9Item(j))
                }
            }
        }
        items.addAll(puzzleLayouts1)
        puzzleAdapter.layouts = items
        // No layout starts highlighted; taps go to LayoutClickListener along with the adapter.
        puzzleAdapter.selectedLayout = null
        puzzleAdapter.notifyDataSetChanged()
        puzzleAdapter.onItemClickListener = LayoutClickListener(this, puzzleAdapter)
        smoothScroller = PositionScroller(this)
    }

    // Resets shared and view state: the pattern adapter's static selection, the companion path
    // list (cleared, not set to null), the puzzle pieces, the layout, and four intent extras. The
    // isInitialized checks cover a destroy that follows an onCreate which stopped before those
    // fields were set.
    public override fun onDestroy()
    {
        PatternAdapter.selectedPosition = -1
        if (imagePaths != null)
        {
            imagePaths!!.clear()
        }
        if (::puzzleView.isInitialized)
        {
            puzzleView.clearSelection()
            puzzleView.pieces.clear()
            puzzleView.invalidate()
        }
        if (::layout.isInitialized)
        {
            layout.reset()
        }
        intent.removeExtra("type")
        intent.removeExtra("piece_size")
        intent.removeExtra("theme_id")
        intent.removeExtra("photo_path")
        super.onDestroy()
    }

    // True until the first onResume, which leaves the loading overlay shown while the images load.
    var firstResume = true

    // Marks this as screen 3 in AppConfig on each resume. Later resumes hide progressLayout, for
    // example after SaveCollageTask's success path, which leaves the overlay visible.
    public override fun onResume()
    {
        super.onResume()
        AppConfig.currentScreen = 3
        if (!firstResume)
        {
            if (::progressLayout.isInitialized)
            {
                progressLayout.visibility = View.GONE
            }
        }
        else
        {
            firstResume = false
        }
    }

    // Captures puzzleView into AppConfig.sharedBitmap on the main thread, then opens
    // ProPhotoEditing. Touches are blocked meanwhile so the collage cannot change mid-capture.
    @SuppressLint("StaticFieldLeak")
    inner class SaveCollageTask : AsyncTask<String, String, Boolean>()
    {
        /**
         * Starts true and turns false only if the capture returns without throwing.
         */
        var saveFailed = true
        override fun onPreExecute()
        {
            loaderText.text = "Saving Image..."
            progressLayout.visibility = View.VISIBLE
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            try
            {
                AppConfig.sharedBitmap = BitmapCapture.capture(puzzleView)
                saveFailed = false
            }
            catch (e: Exception)
            {
                saveFailed = true
            }
            catch (e: OutOfMemoryError)
            {
                saveFailed = true
            }
            catch (th: Throwable)
            {
                th.printStackTrace()
                saveFailed = true
            }
        }

        override fun doInBackground(vararg params: String?): Boolean?
        {
            return saveFailed
        }

        override fun onProgressUpdate(vararg values: String?)
        {
        }

        /**
         * Touch is restored in both outcomes; on success the overlay stays up and
         * FaceActivity.fromEditor is set before ProPhotoEditing opens.
         */
        override fun onPostExecute(result: Boolean?)
        {
            System.gc()
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            if (saveFailed)
            {
                progressLayout.visibility = View.GONE
                Toast.makeText(this@CollageMakerActivity, "Fail On Saving Image Please Clear Catch Data", Toast.LENGTH_LONG).show()
            }
            else
            {
                System.gc()
                FaceActivity.fromEditor = true
                openActivity(ProPhotoEditing::class.java)
            }
        }
    }

    // Writes the collage to a PNG file: onPreExecute captures puzzleView on the main thread and
    // blocks touches, doInBackground saves the file and asks the media scanner to index it, and
    // onPostExecute opens SaveActivity or reports the failure.
    @SuppressLint("StaticFieldLeak")
    inner class SaveImageTask : AsyncTask<String, String, Boolean>()
    {
        // The collage as onPreExecute drew it on the main thread; null if that failed.
        var bitmap: Bitmap? = null
        /**
         * Set by doInBackground; false only after the PNG is written and the scan broadcast is
         * sent.
         */
        var saveFailed = true
        /**
         * A failed capture is only logged; bitmap stays null, and the write in doInBackground then
         * fails.
         */
        override fun onPreExecute()
        {
            loaderText.text = "Saving Image..."
            progressLayout.visibility = View.VISIBLE
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            try
            {
                bitmap = BitmapCapture.capture(puzzleView)
            }
            catch (th: Throwable)
            {
                th.printStackTrace()
            }
        }

        override fun doInBackground(vararg params: String?): Boolean?
        {
            // The inner catches handle exceptions and OutOfMemoryError, and the outer one logs any
            // other Throwable; each path marks the save as failed.
            try
            {
                try
                {
                    // A missing directory is created; if that fails nothing is written and the
                    // save fails.
                    val outputDir = StorageUtils.getSaveDir(this@CollageMakerActivity)
                    if (!outputDir.exists() && !outputDir.mkdirs())
                    {
                        saveFailed = true
                    }
                    else
                    {
                        // The millisecond timestamp gives each save its own name, so an earlier
                        // image is only overwritten if two saves fall in the same millisecond.
                        val fileName = "Baby_" + System.currentTimeMillis() + ".png"
                        // savedImagePath is set before the write, so it holds the new path even if
                        // the write then fails.
                        AppConfig.savedImagePath = outputDir.path + File.separator + fileName
                        val file = File(AppConfig.savedImagePath)
                        // An existing file of the same name is not recreated; opening the stream
                        // below truncates it.
                        if (!file.exists())
                        {
                            file.createNewFile()
                        }
                        // use closes the stream even when compress throws.
                        FileOutputStream(file).use { fileOutputStream ->
                            // PNG is lossless, so the quality value 100 has no effect. A failed
                            // capture (null) or write throws and counts as a failed save.
                            if (!bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) throw IOException()
                            fileOutputStream.flush()
                        }
                        // The MEDIA_SCANNER_SCAN_FILE broadcast asks the media scanner to index
                        // the new file so galleries can list it.
                        sendBroadcast(Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)))
                        saveFailed = false
                    }
                }
                catch (e: Exception)
                {
                    saveFailed = true
                }
                catch (e: OutOfMemoryError)
                {
                    saveFailed = true
                }
            }
            catch (th: Throwable)
            {
                th.printStackTrace()
                saveFailed = true
            }
            return saveFailed
        }

        override fun onProgressUpdate(vararg values: String?)
        {
        }

        /**
         * Drops the bitmap reference before gc and restores touch; on failure the overlay is
         * hidden, and on success it stays up while SaveActivity opens.
         */
        override fun onPostExecute(result: Boolean?)
        {
            bitmap = null
            System.gc()
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            if (!saveFailed)
            {
                openActivity(SaveActivity::class.java)
            }
            else
            {
                progressLayout.visibility = View.GONE
                Toast.makeText(this@CollageMakerActivity, "Fail To Save Image!!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Reads a content URI's file path from the MediaStore DATA column of the first row. A null
    // cursor falls back to BitmapUtils.getPath; an empty cursor makes getString throw, and the
    // caller in onActivityResult catches that. cursor.use closes the cursor on each path.
    fun getPathFromUri(uri: Uri): String?
    {
        var filePath: String? = ""
        val cursor: Cursor?
        val data = arrayOf(MediaStore.Images.Media.DATA)
        cursor = contentResolver.query(uri, data, null, null, null)
        if (cursor != null)
        {
            cursor.use {
                val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                cursor.moveToFirst()
                filePath = cursor.getString(column_index)
            }
        }
        else
        {
            filePath = BitmapUtils.getPath(this, uri)
        }
        return filePath
    }

    // Static state that outlives any one instance: loadImages, onActivityResult and onDestroy all
    // read or change imagePaths.
    companion object
    {
        // Starts one Glide load per piece, each into a callback that shares one loadedBitmaps list
        // and the expected count, sized to a screenWidth square. With imagePaths null it requests
        // up to 9 copies of the launcher icon through ResourceLoadCallback; otherwise it requests
        // min(path count, area count) paths through PathLoadCallback. Example: a 4-area layout
        // with 6 paths loads the first 4, and a 12-area layout with no paths loads 9 icons.
        fun loadImages(activity: CollageMakerActivity)
        {
            var index = 0
            if (imagePaths == null)
            {
                val loadedBitmaps = ArrayList<Bitmap>()
                val placeholderIds = intArrayOf(R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher,
                    R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher)
                val count = Math.min(9, activity.layout.getAreaCount())
                while (index < count)
                {
                    Glide.with(activity).asBitmap().load(placeholderIds[index]).centerInside().into(ResourceLoadCallback(activity, activity.screenWidth, activity.screenWidth, loadedBitmaps, count, placeholderIds))
                    index++
                }
                return
            }
            val loadedBitmaps = ArrayList<Bitmap>()
            val count = Math.min(imagePaths!!.size, activity.layout.getAreaCount())
            while (index < count)
            {
                Glide.with(activity).asBitmap().load(imagePaths!![index]).centerInside().into(PathLoadCallback(activity, activity.screenWidth, activity.screenWidth, loadedBitmaps, count))
                index++
            }
        }

        // Paths in piece order, with null meaning placeholders; onActivityResult replaces entries
        // in place, and onDestroy only empties the list, so it does not return to null.
        @JvmField var imagePaths: ArrayList<String?>? = null
        // Picks the template and layout items that onCreate lists, and is passed to
        // CollageLayoutFactory.
        @JvmField var collageType = 0
        @JvmField var layoutType = 0
        // Logs the call, then starts the intent for a result; a null intent is dropped without a
        // word, while a null activity throws on the !! access.
        fun safeStartActivityForResult(activity: Activity?, intent: Intent?, requestCode: Int) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V")
            if (intent == null) {
                return
            }
            activity!!.startActivityForResult(intent, requestCode)
        }

    }
}
