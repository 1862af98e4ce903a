/*
 * Builds one OkHttp client with auth, body logging, Stetho, certificate pinning and per-host error
 * logging, then creates two Retrofit services on it: one for the API base URL, whose Gson uses a
 * custom VitalModel deserializer, and one for the file base URL. Most public methods wrap those
 * services in RxJava chains that do their work on the io scheduler and deliver results on the main
 * thread, turning raw JSON bodies into Visit, VisitStatusModel or Exam objects. Uploads read each
 * content Uri fully into memory before a blocking call. Downloads use HttpURLConnection rather
 * than the shared client. setupService runs from init and must finish before any request, since
 * both services are lateinit.
 */
package com.eltetra.archerfish.manager

import android.content.Context
import android.net.Uri
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.eltetra.apprtc.ServerChoose
import com.eltetra.apprtc.VideoConstants
import com.eltetra.archerfish.common.APIConstants
import com.eltetra.archerfish.common.Logger
import com.eltetra.archerfish.data.dbentity.VisitStatusModel
import com.eltetra.archerfish.entity.Exam
import com.eltetra.archerfish.entity.PatientProfile
import com.eltetra.archerfish.entity.Visit
import com.eltetra.archerfish.entity.VisitFileContent
import com.eltetra.archerfish.entity.VisitNewMessage
import com.eltetra.archerfish.entity.VisitRequestMessage
import com.eltetra.archerfish.entity.VisitTerminate
import com.eltetra.archerfish.entity.VitalModel.VitalModel
import com.eltetra.archerfish.entity.VitalModel.VitalModelDeserializer
import com.eltetra.archerfish.http.ApiService
import com.eltetra.archerfish.http.FileService
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.Interceptor
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ApiManager private constructor() {

    companion object {
        /**
         * The constructor is private, so this lazily created, synchronized instance is the only
         * way in. The first access runs init and so builds both services.
         */
        val instance: ApiManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ApiManager()
        }
    }

    /**
     * Assigned only in setupService. Reading either before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var apiService: ApiService
    private lateinit var fileService: FileService
    /**
     * Created on first use and tagged with the runtime class's simple name.
     */
    protected val logger: Logger by lazy { Logger(this::class.java.simpleName, false) }

    init {
        setupService()
    }

    /**
     * Reads the base URLs and VideoConstants.CURRENT_SERVER at call time. Calling it again builds
     * a new client and replaces both services.
     */
    fun setupService(){
        // Application interceptors run in the order added: auth first, then BODY-level logging
        // through logger, then the pinning/error interceptor below. Stetho, as a network
        // interceptor, sees the request as it goes on the wire.
        val builder = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(50, TimeUnit.SECONDS)
            .addInterceptor(OkHttpExtWithAuth.AuthInterceptor())
            .addInterceptor(HttpLoggingInterceptor { message -> logger.d(message)}
                .setLevel(HttpLoggingInterceptor.Level.BODY))
            .addNetworkInterceptor(StethoInterceptor())

        val urls = arrayOf(APIConstants.getAPIBaseURL(), APIConstants.getFileBaseURL()).map { it.toHttpUrl().host }.toTypedArray()

        builder.certificatePinner(OkHttpExtWithAuth.createCertificatePinner(urls))
            .addInterceptor { chain: Interceptor.Chain ->
                val request = chain.request()
                // Only logs: every exception is rethrown, so callers still get the failure through
                // their Rx error path.
                try {
                    val response = chain.proceed(request)
                    logger.d("${request.url.host} request SUCCESS")
                    return@addInterceptor response
                } catch (e: SSLPeerUnverifiedException) {
                    logger.e("${request.url.host} SSL PINNING FAILED: ${e.message}")
                    throw e
                } catch (e: Exception) {
                    logger.e("${request.url.host} other error: ${e.message}")
                    throw e
                }
            }

        // The test server skips hostname verification
        if(ServerChoose.TEST == VideoConstants.CURRENT_SERVER){
            // Set only when the current server is TEST. For any other server OkHttp's default
            // hostname check applies.
            builder.hostnameVerifier(HostnameVerifier{_,_->true})
        }

        val client = builder.build()

        apiService = Retrofit.Builder().baseUrl(APIConstants.getAPIBaseURL()).client(client)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().registerTypeAdapter(
                VitalModel::class.java, VitalModelDeserializer()).create()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(ApiService::class.java)

        // Uses a plain Gson converter, without the VitalModel adapter the API service registers.
        fileService = Retrofit.Builder().baseUrl(APIConstants.getFileBaseURL()).client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(FileService::class.java)
    }

    /**
     * The first element of each pair is parsed as a Uri string. Files are read and uploaded one
     * after another on an io thread with a blocking execute(), and each emits (uri string,
     * response). A non-2xx response arrives as a normal Response, not an error.
     */
    fun uploadVisitFile(context: Context, files: List<Pair<String, String>>,
                        observable: DisposableObserver<Pair<String, Response<ResponseBody>>>):
            Disposable {
        val requests = Observable.fromIterable(files)

        return requests.map {
            val file = Uri.parse(it.first)
            val requestFile: RequestBody = RequestBody.create(
                "application/octet-stream".toMediaTypeOrNull(),
                uriToByteArray(context, file)!!
            )
            val response = fileService.uploadVisitFile(requestFile).execute()
            Pair(it.first, response)
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observable)
    }

    /**
     * Returns null when the resolver gives no stream or when any exception occurs while opening or
     * reading. Otherwise it returns the whole content, copied in 1024-byte chunks.
     */
    private fun uriToByteArray(context: Context, uri: Uri): ByteArray? {
        return try {
            val inputStream: InputStream? = context.contentResolver.openInputStream(uri)
            if (inputStream == null) return null

            val buffer = ByteArray(1024)
            val byteArrayOutputStream = ByteArrayOutputStream()
            var bytesRead: Int

            // use closes the stream even if read throws. The also assignment keeps the last chunk
            // length for the write.
            inputStream.use { stream ->
            while (stream.read(buffer).also { bytesRead = it } != -1) {
                byteArrayOutputStream.write(buffer, 0, bytesRead)
            }
            }

            byteArrayOutputStream.toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns the service's stream unscheduled, so the caller chooses threads and subscribes.
     */
    fun getDoctors(): Observable<List<PatientProfile>> {
        return apiService.getDoctors()
    }

    fun submitVisit(visit: Visit): Single<Visit> {
        return apiService.submitVisit(visit)
    }

    fun cancelVisit(visit: Visit): Observable<ResponseBody> {
        // Cancels by sending a VisitTerminate with reason "CANCEL" for the visit's id.
        return apiService.cancelVisit(visit.id, VisitTerminate("CANCEL"))
    }

    fun updateVisitFilesContent(id: Long, filesContent: List<VisitFileContent>,
                                observer: DisposableObserver<List<VisitFileContent>>): Disposable {
        return apiService.postVisitFilesContent(id, filesContent)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(observer)
    }

    fun sendVisitMessage(id: Long, message: VisitNewMessage,
                         observer: DisposableObserver<VisitRequestMessage>): Disposable {
        return apiService.postVisitMessage(id, message)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(observer)
    }

    /**
     * The body is read as a string and parsed with the VitalModel-aware Gson into List<Visit>.
     * Each visit is then flattened into a VisitStatusModel, taking the times, title and
     * description from its request. Every entry is marked STATUS_READ.
     */
    fun getVisits(observer: DisposableObserver<List<VisitStatusModel>>): Disposable {
        return apiService.getVisits()
            .map {
                val visitList = mutableListOf<Visit>()
                val rawStr = it.string()
                val gson = GsonBuilder().registerTypeAdapter(
                    VitalModel::class.java, VitalModelDeserializer()).create()

                visitList.addAll(gson.fromJson(rawStr,
                    object : TypeToken<List<Visit>>() {}.type))
                visitList
            }.map {
                val cache = mutableListOf<VisitStatusModel>()
                for (v in it) {
                    cache.add(VisitStatusModel().apply {
                        id = v.id
                        createTime = v.created_time
                        deadlineTime = v.visit_deadline
                        startTime = v.visit_starttime
                        terminatedTime = v.terminated_time
                        expireTime = v.request.expire_time
                        simpleTitle = v.request.title
                        simpleDescription = v.request.description
                        status = VisitStatusModel.STATUS_READ
                        terminatedReason = v.terminated_reason
                    })
                }
                cache
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(observer)
    }

    /**
     * With the defaults, the time window runs from 0 to Double.MAX_VALUE and has no reason filter,
     * returning up to 10 visits starting at offset. The service takes the arguments in a different
     * order: start, end, size, offset, reason.
     */
    fun queryHistory(offset: Int,
                     size: Int = 10,
                     observer: DisposableObserver<List<VisitStatusModel>>,
                     startTime: Double = 0.toDouble(),
                     endTime: Double = Double.MAX_VALUE,
                     reason: String? = null): Disposable {
        return apiService.getVisitHistory(startTime, endTime, size, offset, reason)
            .map {
                val visitList = mutableListOf<Visit>()
                val rawStr = it.string()
                val gson = GsonBuilder().registerTypeAdapter(
                    VitalModel::class.java, VitalModelDeserializer()).create()

                visitList.addAll(gson.fromJson(rawStr,
                    object : TypeToken<List<Visit>>() {}.type))
                visitList
            }.map { visits->
                val cache = mutableListOf<VisitStatusModel>()
                for (v in visits) {
                    // Unlike getVisits, status is not assigned here, so each entry keeps
                    // VisitStatusModel's default.
                    cache.add(VisitStatusModel().apply {
                        id = v.id
                        createTime = v.created_time
                        deadlineTime = v.visit_deadline
                        // this. is required because the startTime parameter shadows the model's
                        // property.
                        this.startTime = v.visit_starttime
                        terminatedTime = v.terminated_time
                        expireTime = v.request.expire_time
                        simpleTitle = v.request.title
                        simpleDescription = v.request.description
                        terminatedReason = v.terminated_reason
                    })
                }
                cache
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(observer)
    }

    /**
     * Parses a single Visit with the same deserializer-enabled Gson used for the visit lists.
     */
    fun getVisitDetail(id: Long, observer: DisposableObserver<Visit>): Disposable {
        return apiService.getVisitDetail(id)
            .map {
                val rawStr = it.string()

                val gson = GsonBuilder().registerTypeAdapter(
                    VitalModel::class.java, VitalModelDeserializer()).create()
                val visit = gson.fromJson(rawStr, Visit::class.java)
                visit
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(observer)
    }

    fun getExam(groupId: Long, examId: Int, observer: DisposableObserver<Exam?>): Disposable {
        return apiService.getExam(groupId, examId)
            .map {
                val rawStr = it.string()

                // Plain Gson: any VitalModel fields inside Exam would not use the custom
                // deserializer.
                Gson().fromJson(rawStr, Exam::class.java)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(observer)
    }

    /**
     * Blocks the calling thread. Returns true only after a 200 response has been fully copied to
     * destinationFile.
     */
    fun downloadFileFromUrl(urlString: String, destinationFile: File): Boolean {
        var connection: HttpURLConnection? = null
        try {
            val url = URL(urlString)
            connection = url.openConnection() as HttpURLConnection
            connection.connect()

            // Any other status code skips the copy and falls through to the delete and false.
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                connection.inputStream.use { inputStream ->
                FileOutputStream(destinationFile).use { outputStream ->
                val buffer = ByteArray(1024)
                var bytesRead = inputStream.read(buffer)

                while (bytesRead != -1) {
                    outputStream.write(buffer, 0, bytesRead)
                    bytesRead = inputStream.read(buffer)
                }

                }
                }
                // The finally block still disconnects before this value is returned.
                return true
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            connection?.disconnect()
        }
        // Removes any partial or empty file left by a failed download. delete's own result is
        // ignored.
        destinationFile.delete()
        return false
    }
}
