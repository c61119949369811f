/*
 * Records microphone audio to AAC files and plays .aac or .dat files back, each on its own worker
 * thread, with progress and events reported through SoundListener. startRecording builds a
 * RecordThread whose run loop reads 16 kHz mono PCM frames, passes each one through audioProcessor
 * and feeds 2048-byte chunks to the native encoder until stopRecording clears its flag and joins
 * it. playFile picks the playback format from the file suffix, stops current playback and starts a
 * PlayerThread that decodes the file into an AudioTrack. The listener field is copied into each
 * thread when it is started, and the isRecording and isPlaying flags are set only by the manager's
 * own methods, never by the threads.
 */
package app.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.teldezo.AacCodec;
import com.teldezo.NativePointer;
import com.teldezo.aacJNI;
import com.rensavio.android.sdk.log.Logger;
import com.obdario.common.util.StorageUtils2;
import com.sjb.ap.M2;
import com.dorrerel.tools.AppLogs;
import com.calmevik.dorrerel.sua.MyAudioMng;
import media.audio.player.core.PlayerListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

@SuppressWarnings("deprecation")
public class SoundManager {

    static {
        // The aac and ap native libraries load once, when the class is initialised; if either is
        // missing, System.loadLibrary throws UnsatisfiedLinkError and the class cannot be used.
        AppLogs.printLog("", "Loading sua library...");
        System.loadLibrary("aac");
        System.loadLibrary("ap");
    }

    /**
     * Listener of all audio events
     */
    public interface SoundListener {
        /**
         * PlayerThread.notifyEvent sends eventCode -1 when playback cannot start, 1 when it starts
         * and 2 when it ends.
         */
        public void TrackEventActivated(PlayerThread sender, int eventCode);
        /**
         * playerTimer is milliseconds since playback began, and volumeVal is calculateVolume of
         * the last decoded buffer.
         */
        public void TrackTimerChange(PlayerThread sender, long playerTimer, float volumeVal);

        /**
         * succeeded is true after a normal finish; after an exception it is true only if recording
         * had already been stopped.
         */
        public void RecordEventActivated(RecordThread sender, boolean succeeded);
        public void RecordTimerChange(RecordThread sender, long recorderTimer, float volumeVal);
    }
    /**
     * Copied into each RecordThread and PlayerThread as it is started, so replacing it later does
     * not reach running threads, except for TrackTimerChange, which PlayerThread reads from here
     * on every pass.
     */
    public SoundListener listener = null;

    /**
     * Listener of a list screen's playback; play() hands it to the playing thread.
     */
    public PlayerListener playerListener = null;


    /*** Recorder ***/
    RecordThread recordThread = null;

    /**
     * Rounded up to whole 640-byte frames by the RecordThread constructor and shared by every
     * AudioRecord built in prepare and in read-failure recovery.
     */
    static public int recordBufferSize;

    private boolean mIsRecording = false;

    public boolean isRecording() {
        return mIsRecording;
    }

    public class RecordThread extends Thread
    {
        protected SoundListener listener = null;
        protected AudioRecord audioRecord;
        protected String outputPath = null;		// 文件输出完整路径
        protected volatile boolean recording;
        protected byte[] readBuffer;

        protected long bytesRecorded = 0;		// 累计记录字节数（输入字节数）
        /**
         * Bytes per read, sampleRate/25: 640 bytes at 16000 Hz, which is 320 mono 16-bit samples
         * or 20 ms.
         */
        protected int frameBytes;
        private int chunkSize = 2048;			// AAC 编码输入数据块大小
        AacCodec encoder = new AacCodec();
        protected  int sampleRate= 16000;
        public M2 audioProcessor = null;
        /**
         * Starts at 2, but prepare sets it to 1 before run passes it to openEncoder, so prepare
         * must run before start.
         */
        private int channels = 2;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        public RecordThread()
        {
            setName("imsr");
            sampleRate = 16000;
            frameBytes = sampleRate/25;
            audioRecord = null;

            if (audioProcessor == null)
            {
                audioProcessor = new M2();
            }
            audioProcessor.Init(sampleRate,sampleRate/50,2);

            int recBufferSize = AudioRecord.getMinBufferSize(sampleRate,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            // getMinBufferSize returns a negative error code for an unsupported format; clamping
            // to 0 makes recordBufferSize 0.
            if(recBufferSize < 0){
                recBufferSize = 0;
            }
            // 向上取整到整帧
            int frameNum = recBufferSize/frameBytes + ((recBufferSize%frameBytes==0)?0:1);
            // Example: a minimum of 1300 bytes gives 1300/640 = 2 plus one for the 20-byte
            // remainder, so 3 × 640 = 1920; a minimum of exactly 1280 stays 1280.
            recordBufferSize = frameNum*frameBytes;

            // Holds one frame, which partial reads fill in pieces at offset readBufLen.
            readBuffer = new byte[frameBytes];


        }

        public String getOutputPath() {
            return outputPath;
        }


        /**
         * 创建单声道录音器，开始录音前调用
         */
        public void prepare()
        {
            channels = 1;

            audioRecord = new AudioRecord( 
                    MediaRecorder.AudioSource.MIC,
                    sampleRate,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO, 
                    AudioFormat.ENCODING_PCM_16BIT,
                    recordBufferSize);
            // Setting recording here, before start, means the loop condition in run already holds
            // when the thread begins.
            recording = true; 
            setPriority(MAX_PRIORITY);
        }

        /**
         * 开始录音
         */
        @Override
        public void run()
        {
            // The file is named after the current time in milliseconds, so getOutputPath returns
            // null until run has begun.
            outputPath = StorageUtils2.audioDir + "/" + System.currentTimeMillis() + ".aac";
            String inputPath = StorageUtils2.audioDir + "/text";
            long encoder = 0;

            NativePointer pointer = AacCodec.wrapIntPointer(0);
            // The handle returned here is what every aacJNI.encode call and closeEncoder below
            // take.
            encoder = AacCodec.openEncoder(sampleRate, 32000, channels, outputPath, pointer);
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            try 
            {
                byte readBuf[] = new byte[frameBytes];
                // encodeBuf is twice chunkSize, so the leftover after a flush plus one new frame
                // always fits: at worst 2047 + 640 = 2687 bytes out of 4096.
                byte encodeBuf[] = new byte[chunkSize*2];
                audioRecord.startRecording();
                int bytesToRead = frameBytes;
                int readBufLen = 0, encodeBufLen = 0;
                int byteReadSize = 0 ;
                if (listener != null) {
                    listener.RecordTimerChange(this, 0, 0.0f);
                }
                long timerStart = System.currentTimeMillis();


                while (recording )
                {
                    byteReadSize = audioRecord.read(readBuffer, readBufLen, bytesToRead);
                    // A negative count is an error: the recorder is released and rebuilt, rebuilt
                    // once more after 5 ms if not initialised, and the loop breaks if that also
                    // fails; the break still reaches the encoder flush below.
                    if (byteReadSize < 0)
                    {
                        // 读取失败时，重新创建录音器
                        releaseRecorder(false);

                        try
                        {
                            audioRecord 	  = new AudioRecord(
                                    MediaRecorder.AudioSource.MIC,
                                    sampleRate,
                                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                                    AudioFormat.ENCODING_PCM_16BIT,
                                    recordBufferSize);

                            boolean bSuccess = true;
                            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED)
                            {
                                SystemClock.sleep(5);
                                releaseRecorder(false);
                                audioRecord 	  = new AudioRecord(
                                        MediaRecorder.AudioSource.MIC,
                                        sampleRate,
                                        AudioFormat.CHANNEL_CONFIGURATION_MONO,
                                        AudioFormat.ENCODING_PCM_16BIT,
                                        recordBufferSize);

                                if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED)
                                {
                                    releaseRecorder(false);
                                    break;		// 否则一直不停的循环
                                }
                                else
                                {
                                    bSuccess = true;
                                }
                            }

                            if (bSuccess)
                            {
                                SystemClock.sleep(2);
                            }

                            audioRecord.startRecording();
                        }
                        catch (Exception e) {}

                        // A fresh recorder starts on an empty frame, so the next read asks for all
                        // 640 bytes.
                        bytesToRead = frameBytes;
                    }
                    else
                    {
                        readBufLen += byteReadSize;
                        // A short read keeps its bytes, because continue skips the readBufLen
                        // reset at the bottom; the next read appends at readBufLen and asks only
                        // for the rest. Example: 400 bytes read gives bytesToRead = 240.
                        if (readBufLen < frameBytes)
                        {
                            bytesToRead = frameBytes - readBufLen;
                            continue;
                        }
                        else
                        {
                            bytesToRead = frameBytes;
                        }

                        audioProcessor.Process(readBuffer,readBuf);
                        // One processed frame of sampleRate/25 = 640 bytes is appended to
                        // encodeBuf per full frame.
                        int audio_out_len = sampleRate/25;

                        for (int i = 0; i < audio_out_len; i++)
                        {
                            encodeBuf[i+encodeBufLen] = readBuf[i];
                        }
                        encodeBufLen += audio_out_len;

                        // Example: four frames make 2560 bytes, so 2048 go to the encoder and the
                        // remaining 512 move to the front of encodeBuf.
                        if (encodeBufLen >= chunkSize)
                        {
                            aacJNI.encode(encoder, encodeBuf, chunkSize);
                            encodeBufLen = encodeBufLen - chunkSize;
                            for (int i = 0; i < encodeBufLen; i++)
                            {
                                encodeBuf[i] = encodeBuf[chunkSize+i];
                            }
                        }

                        bytesRecorded += byteReadSize;

                        long timerCount = System.currentTimeMillis() - timerStart;
                        // Volume is taken from the raw frame in readBuffer, not from the processed
                        // copy.
                        float volume = calculateVolume(readBuffer);
                        if (listener != null) {
                            listener.RecordTimerChange(this, timerCount, volume);
                        }
                    }
                    // Reached only after a full frame or a failed read, so the next frame starts
                    // at offset 0.
                    readBufLen = 0;

                }

                if (streamMode == 0)
                {
                    // 需要补一片数据
                    for (int i = encodeBufLen; i< chunkSize; i++ ) encodeBuf[i]=0;
                    // The leftover is padded with zeros to a full chunk and encoded; zeroing the
                    // leftover bytes as well makes the second encode a whole chunk of silence, and
                    // only then is the encoder closed.
                    aacJNI.encode(encoder, encodeBuf, chunkSize);

                    for (int i = 0; i < encodeBufLen; i++) encodeBuf[i]=0;
                    aacJNI.encode(encoder, encodeBuf, chunkSize);

                    aacJNI.closeEncoder(encoder);
                }

                releaseRecorder(true);
                readBuffer = null;

                if (listener != null) {
                    listener.RecordEventActivated(this, true);
                }
            }
            catch (Exception e)
            {
                // The listener gets succeeded = !recording, so an exception after stopRecording
                // cleared the flag still reports success.
                releaseRecorder(true);
                AppLogs.printException(e);
                if (listener != null) {
                    listener.RecordEventActivated(this, !recording);
                }
            }
        }

        /**
         * Stop and release errors are ignored and the field is nulled regardless, so a repeat call
         * does nothing to the recorder; with delFile true it also closes inputStream and
         * outputStream when they are set. Called from this thread and from startRecording and
         * stopRecording on the caller's thread.
         */
        void releaseRecorder(boolean delFile)
        {
            try
            {
                if (audioRecord != null)
                {
                    audioRecord.stop();
                    audioRecord.release();
                }
            }
            catch (Exception e) {}
            audioRecord = null;
            if (delFile)
            {
                try {
                    if (inputStream != null) inputStream.close();
                    if (outputStream != null) outputStream.close();
                }
                catch (Exception e) {}
            }
        }
    }

    /**
     * Under the manager's lock, an earlier thread is told to stop and its recorder is released
     * without waiting for it; then a new thread is built and prepared. Returns true on every path.
     */
    public boolean startRecording()
    {
        synchronized (this)
        {
        	if (recordThread != null)
        	{
        		recordThread.recording = false;
        		recordThread.releaseRecorder(true);
        		System.gc();
        	}
            recordThread = new RecordThread();
            recordThread.prepare();
        }   	

        // run reads listener before its first callback, so it must be set before start.
        recordThread.listener = listener;	//先后顺序
        recordThread.start();
        
        mIsRecording = true;

        return true;
    }

    /**
     * join waits until run has flushed and closed the encoder and sent RecordEventActivated.
     * Returns false only if no recording was ever started; recordThread is not cleared, so a later
     * call joins the finished thread and returns true.
     */
    public boolean stopRecording()
    {
    	boolean bSuccess = true;
    	
    	if (recordThread!= null) 
    	{
    		recordThread.recording = false;
    		try {
    			recordThread.join();
    		} catch (InterruptedException e) {
    			Thread.currentThread().interrupt();
    		}
    		recordThread.releaseRecorder(true);
    		System.gc();
    		mIsRecording = false;

    	}
    	else
    	{
    		bSuccess = false;
    	}
    	return bSuccess;
    }
    
    /**
     * running false ends the decode loop, and cancelled true stops run from sending end event 2.
     * Returns true even when nothing was playing.
     */
    public boolean stopPlaying()
    {
    	if (playThread!=null)
    	{
            synchronized (playThread)
            {
            	playThread.running = false;
            	playThread.cancelled = true;
            	playThread.releaseTrack();
            	playThread = null;
            }
    	}
    	
    	mIsPlaying = false;
    	return true;
    }
    
    /*** 与播放相关 ***/

    private boolean mIsPlaying = false;

    public boolean isPlaying() {
        return mIsPlaying;
    }

    public void setSpeakerOn(boolean on){
    	if (on)
    	{
    		MyAudioMng.setSpeakerOn(true);
    	}
    	else
    	{
    		MyAudioMng.setSpeakerOn(false);
    	}
    }
    
    /**
     * Static and overwritten by each PlayerThread constructor with its AudioTrack buffer size; the
     * decode loop uses it for the PCM buffer and decode capacity.
     */
    static int playBufferSize = 320;

    /**
     * Player thread. Decodes an AAC file and passes the PCM data to AudioTrack
     */
    public class PlayerThread extends Thread
    {
    	
    	protected byte[] pcmBuffer = null;
    	/**
    	 * Set only by stopPlaying; while it is true, run sends no end event.
    	 */
    	boolean cancelled = false;
    	protected SoundListener listener = null;
    	protected String filePath = null;
    	protected boolean running = false;
        protected AudioTrack audioTrack;
        int sampleRate = 0;

        private String tempPath = null;
        /**
         * Reads the manager's datFormat, so playFile must set it before building the thread.
         */
        public PlayerThread() {
            tempPath = StorageUtils2.audioDir + "/" + "text2";
            StorageUtils2.createFile(new File(tempPath), false);
            audioTrack = null;
            this.setName("imst");
            try {
                running = true;
                int streamType = AudioManager.STREAM_MUSIC;
                int channel = 0;
                // .dat files play at 32000 Hz stereo, anything else at 16000 Hz mono.
                if (datFormat)
                {
                	sampleRate = 32000;
                	channel = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
                }
                else
                {
                	sampleRate = 16000;
                	channel = AudioFormat.CHANNEL_CONFIGURATION_MONO;
                }
                // Example: 16000/8000 × 2048 = 4096 bytes, and 32000 gives 8192.
                int nBufSize = sampleRate/8000*2048;
                Build.MODEL.equalsIgnoreCase("MB860");

                Logger.debugWithTag("MessageSoundManager", "getInCallPlayStreamType==" + streamType + " m_play_samplerate==" + sampleRate + " channel==" + channel + "  nBufSize==" + nBufSize);

                playBufferSize = nBufSize;
                Build.MODEL.equalsIgnoreCase("MB860");
                audioTrack =
                        new AudioTrack(streamType,
                                sampleRate,
                                channel,
                                AudioFormat.ENCODING_PCM_16BIT,
                                nBufSize,
                                AudioTrack.MODE_STREAM);
                pcmBuffer = new byte[playBufferSize];
            } catch (Exception e) {
                // A setup failure is only logged, and audioTrack then stays null.
                AppLogs.printException(e);
            }
        }
    	
    	/**
    	 * Events go to the listener captured by playFile, not the manager's current one.
    	 */
    	void notifyEvent(int eventCode)
    	{
            if (listener != null)
                listener.TrackEventActivated(this, eventCode);
    	}
    	
        @Override
        public void run() 
        {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            //如果文件不存在，则直接返回
            if (!StorageUtils2.isExistingFile(filePath))
            {
            	// A missing file, or a track that did not initialise, releases the track and
            	// reports -1 before any decoding.
            	releaseTrack();
            	notifyEvent(-1);	// 播放失败
            	return;
            }

            if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_INITIALIZED)
            {
                releaseTrack();
                notifyEvent(-1);
            	return;
            }

            try
            {
                long encoder = 0;

                long timerStart = System.currentTimeMillis();
                // Event 1 is sent before the decoder is opened.
                notifyEvent(1);	// 开始播放

                // throws if the file cannot be opened
                new FileInputStream(filePath);
                System.gc();

                if(audioTrack != null)
                {
                	// play runs under the track's lock, the same lock releaseTrack takes, so
                	// stopPlaying on another thread cannot release the track partway through play.
                	synchronized (audioTrack)
                    {
                    	audioTrack.play();
					}
                }
                NativePointer pointer = AacCodec.wrapIntPointer(0);
                encoder = AacCodec.openDecoder(filePath, sampleRate, 1 , pointer);
                AppLogs.printLog("sound result openDecoder "+encoder);
                // A result of -1 or 1101 ends run here; any other value is the handle that decode
                // takes.
                if (encoder == -1 || encoder == 1101) {
                    return;
                } else {
                    pcmBuffer = new byte[playBufferSize];
                    while (running)
                    {
                        // Each pass passes playBufferSize as the capacity; afterwards
                        // readIntPointer(other) gives the number of PCM bytes to write, and any
                        // non-zero decode result ends the loop.
                        NativePointer other = AacCodec.wrapIntPointer(playBufferSize);
                        int decode = AacCodec.decode(encoder,pcmBuffer,other);
                        AppLogs.printLog("sound result decode:" + decode);
                        if (decode != 0) break;
                        if (audioTrack != null && running)
                        {
                            audioTrack.write(pcmBuffer, 0, AacCodec.readIntPointer(other));
                        }

                        long timerCount = System.currentTimeMillis() - timerStart;
                        float volume = calculateVolume(pcmBuffer);
                        // Timer updates use the manager's listener at this moment, so a listener
                        // set after playFile still receives them.
                        if (SoundManager.this.listener!=null) SoundManager.this.listener.TrackTimerChange(this, timerCount, volume);
                    }
                    // 640 zero bytes of silence follow the last decoded data before the track is
                    // released.
                    for (int i = 0; i < 640; i++)
                    {
                        pcmBuffer[i] = 0;
                    }
                    audioTrack.write(pcmBuffer, 0, 640);
                    releaseTrack();
                    if (cancelled == false) notifyEvent(2);	// 播放结束
                }
            }
            catch (Exception e)
            {
                // running is cleared first, so the check below reduces to !cancelled: an error
                // reports end event 2 unless stopPlaying cancelled playback.
                running = false;
                releaseTrack();
                AppLogs.printException("播放故障:", e);
                if (!running && !cancelled) {
                    notifyEvent(2);
                }
            } finally {
                System.gc();
            }
        }

        @Override
        public void start() {
            // run's loop needs running to be true when the thread starts; stopPlaying clears it.
            running = true;
            super.start();
        }

        /**
         * Stop and release errors under the track's lock are ignored; either way the field ends up
         * null, so later calls do nothing.
         */
        void releaseTrack() {
        	try
        	{
        	  if (audioTrack != null)
	            {
        		  synchronized (audioTrack)
                  {
		            	try
		            	{
			            	audioTrack.stop();
			            	audioTrack.release();
		            	}
		            	catch (Exception e) {}
		            	audioTrack = null;
                  }
	            }
        	}
        	catch (Exception e)
        	{
                AppLogs.printException(e);
        		audioTrack = null;
        	}
        }
    }



    /**
     * Set by playFile from the suffix and read by the next PlayerThread constructor; a suffix
     * other than .aac or .dat keeps the previous value.
     */
    private boolean datFormat = false;

    /**
     * A null or empty path does nothing. Example: rec.dat gives suffix .dat, so the thread plays
     * at 32000 Hz stereo. The old thread is stopped before the new one is built.
     */
    public void playFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {

            int doitPos = filePath.lastIndexOf(".");
            if (doitPos > -1) {
                String suffix = filePath.substring(doitPos, filePath.length());
                com.obdario.control.tools.AppLogs.log(5,"MessageSoundManager", "suffix==" + suffix);
                if (".aac".equals(suffix)) {
                    datFormat = false;
                } else if (".dat".equals(suffix)) {
                    datFormat = true;
                }
            }

            stopPlaying();
            PlayerThread thread = new PlayerThread();
            thread.filePath = filePath;
            thread.listener = listener;
            playThread = thread ;
            playThread.start();
            mIsPlaying = true;
        }
    }

    /**
     * Plays the file, reporting to playerListener when a list screen set one, else to listener.
     */
    public void play(String filePath) {
        // The assignment replaces listener for good, so later recordings and plays also report to
        // playerListener.
        if (playerListener != null) listener = playerListener;
        playFile(filePath);
    }

    public void stopPlay() {
        stopPlaying();
    }

    /**
     * Marks the manager as playing or not, as a list screen starts or ends its playback.
     */
    public void setPlayer(boolean playing) {
        // Changes only the flag; no thread is started or stopped.
        mIsPlaying = playing;
    }

    PlayerThread playThread = null;
    int streamMode = 0;					// 为 0 时录音结束后关闭编码器


    /**
     * Sums the absolute value of each byte pair, high byte × 256 plus low byte as signed Java
     * bytes, divides by the pair count and then by 128. Example: the pair 16, 1 gives 272; two
     * such pairs sum to 544, 544/2 = 272 and 272/128 = 2. Integer division drops fractions, so a
     * whole number is returned as float.
     */
    public float calculateVolume(byte[] data) {
        long volumeTemp = 0;
        int dataLen = data.length;

        for (int i = 0; i < dataLen - 1; i += 2) {
            int dataTemp = data[i + 1] * 256 + data[i];
            volumeTemp += Math.abs(dataTemp);
        }
        long volumeRet = (volumeTemp / (dataLen / 2)) / 128;
        return volumeRet;
    }
}
