/*
 * Records 32 kHz stereo 16-bit microphone audio to a raw PCM file, then converts it into a WAV
 * file and a .dat file and reports the .dat path through RecordListener. startRecording builds the
 * AudioRecord and the paths, starts it and launches an EncodeTask thread. The task reads until
 * stopRecording clears the shared volatile recording flag, then runs the NS call, pcmToWav and
 * aacJNI.accEncode in that order. The instance is a lazily built singleton, and setListener must
 * come before startRecording for the first progress callback to arrive.
 */
package app.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.teldezo.AacCodec;
import com.teldezo.aacJNI;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.obdario.common.util.StorageUtils2;
import com.obdario.helper.AppHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executors;

import speech.NS;

/**
 * <p> 系统录音本地化工具 </p>
 */
public class VoiceRecorder {

    private static VoiceRecorder instance;

    /**
     * Set to the minimum buffer size when the recorder is built and used by EncodeTask as its read
     * size.
     */
    private int bufferSize = 0;
    private String pcmPath = "";
    private String wavPath = "";
    private String datPath = "";
    private AudioRecord audioRecord;
    /**
     * volatile so the worker thread sees stopRecording's write and leaves its loop.
     */
    private volatile boolean recording = false;
    private RecordListener listener;
    AacCodec encoder = new AacCodec();

    /**
     * Double-checked creation: the lock is taken only while instance is still null.
     */
    public static VoiceRecorder getInstance() {
        if (instance == null) {
            synchronized (VoiceRecorder.class) {
                if (instance == null) {
                    instance = new VoiceRecorder();
                }
            }
        }
        return instance;
    }
    private VoiceRecorder()
    {
        Executors.newSingleThreadExecutor();

    }
    /**
     * Returns 1001 when external storage is not mounted and 1002 while recording; otherwise it
     * starts recording and returns 1000. Paths and the recorder are built only while audioRecord
     * is null, which holds at first use and after each stopRecording.
     */
    public int startRecording() {//开始录音
        if (AppHelper.isExternalStorageMounted())
        {
            if (recording)
            {
                return 1002;
            }
            if (audioRecord == null)
            {
                pcmPath = AppHelper.isExternalStorageMounted() ? UserConfig.getInstance().getFilesDir() + "/" + "recording.pcm" : "";
                wavPath = AppHelper.isExternalStorageMounted() ? UserConfig.getInstance().getFilesDir() + "/" + "recording.wav" : "";
                datPath = AppHelper.isExternalStorageMounted() ? UserConfig.getInstance().getFilesDir() + "/" + "recording.dat" : "";


            bufferSize = AudioRecord.getMinBufferSize(32000,
                    AudioFormat.CHANNEL_IN_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT);

            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 32000,
                    AudioFormat.CHANNEL_IN_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize);
        }
            audioRecord.startRecording();
            recording = true;
            if (listener != null)listener.onProgress(0);
            // EncodeTask copies audioRecord when constructed here, on the calling thread, before
            // stopRecording can null the field.
            new Thread(new EncodeTask()).start();
            return 1000;
        } else {

        return 1001;
        }
    }
    /**
     * Clears the flag, stops the recorder and drops the reference; the worker releases its own
     * copy once it leaves its loop.
     */
    public void stopRecording() {
        if (audioRecord != null) {
            recording = false;

            audioRecord.stop();
            audioRecord = null;
        }
    }
    /**
     * Writes a 44-byte header with each multi-byte field low byte first. Example: sampleRate 32000
     * = 0x7D00 gives 0x00, 0x7D, 0x00, 0x00, and byteRate 128000 = 0x1F400 gives 0x00, 0xF4, 0x01,
     * 0x00. BlockAlign 4 and BitsPerSample 16 are fixed and fit 2 channels of 16-bit samples.
     */
    private void writeWavHeader(FileOutputStream fos, long pcmLength, long audioLength,
            long sampleRate, int channel, long byteRate) throws IOException {
        byte[] wav_header = new byte[44];
        wav_header[0] = 'R';  // RIFF/WAVE header  ChunkID
        wav_header[1] = 'I';
        wav_header[2] = 'F';
        wav_header[3] = 'F';
        wav_header[4] = (byte) (audioLength & 0xff);
        wav_header[5] = (byte) ((audioLength >> 8) & 0xff);
        wav_header[6] = (byte) ((audioLength >> 16) & 0xff);
        wav_header[7] = (byte) ((audioLength >> 24) & 0xff);//ChunkSize
        wav_header[8] = 'W';  // WAVE
        wav_header[9] = 'A';
        wav_header[10] = 'V';
        wav_header[11] = 'E';
        wav_header[12] = 'f';  // 'fmt ' chunk
        wav_header[13] = 'm';
        wav_header[14] = 't';
        wav_header[15] = ' ';
        wav_header[16] = 16;  // 4 bytes: size of 'fmt ' chunk
        wav_header[17] = 0;
        wav_header[18] = 0;
        wav_header[19] = 0;
        wav_header[20] = 1;  // format = 1,表明为PCM编码 AudioFormat
        wav_header[21] = 0;
        wav_header[22] = (byte) channel;  // 通道数 NumChannels
        wav_header[23] = 0;
        wav_header[24] = (byte) (sampleRate & 0xff);  // 采样频率 SampleRate
        wav_header[25] = (byte) ((sampleRate >> 8) & 0xff);
        wav_header[26] = (byte) ((sampleRate >> 16) & 0xff);
        wav_header[27] = (byte) ((sampleRate >> 24) & 0xff);
        wav_header[28] = (byte) (byteRate & 0xff);
        wav_header[29] = (byte) ((byteRate >> 8) & 0xff);
        wav_header[30] = (byte) ((byteRate >> 16) & 0xff);
        wav_header[31] = (byte) ((byteRate >> 24) & 0xff);
        wav_header[32] = 4;  // BlockAlign 每个样本的字节数
        wav_header[33] = 0;
        wav_header[34] = 16;  // BitsPerSample
        wav_header[35] = 0;
        wav_header[36] = 'd';
        wav_header[37] = 'a';
        wav_header[38] = 't';
        wav_header[39] = 'a';
        wav_header[40] = (byte) (pcmLength & 0xff);
        wav_header[41] = (byte) ((pcmLength >> 8) & 0xff);
        wav_header[42] = (byte) ((pcmLength >> 16) & 0xff);
        wav_header[43] = (byte) ((pcmLength >> 24) & 0xff);
        fos.write(wav_header, 0, 44);
    }
    /**
     * byteRate = 16 × 32000 × 2 / 8 = 128000 bytes per second. The RIFF size is pcmLength + 36
     * because it counts everything after its own 8-byte id and size field; one second of PCM,
     * 128000 bytes, gives 128036. The data is copied after the header in 2560-byte blocks, and IO
     * errors are only printed.
     */
    private void pcmToWav(String fromPath, String toPath) {
        int sampleRate = 32000;//采样率
        int channel = 2;
        byte[] buffer = new byte[320 * 8];
        long byteRate = 16 * 32000 * channel / 8;
        long pcmLength = 0;
        FileInputStream fis=null;
        try {
            fis = new FileInputStream(fromPath);
            FileOutputStream fos = new FileOutputStream(toPath);
            pcmLength = fis.getChannel().size();
            writeWavHeader(fos, pcmLength, (pcmLength + 44 - 8), sampleRate, channel, byteRate);
            int read = 0;
            while ((read = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, read);
            }
            fis.close();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    class EncodeTask implements Runnable {
        // Taken when the task is built, so the worker keeps its own recorder after stopRecording.
        private final AudioRecord record = audioRecord;

        @Override
        public void run() {
            FileOutputStream pcmOut = null;
            byte[] data = new byte[bufferSize];
            try {
                 File file = new File(pcmPath);
                // An old file is replaced; if opening fails, pcmOut stays null and the loop still
                // reads but writes nothing.
                if (file.exists()) {
                    file.delete();
                }
                pcmOut = new FileOutputStream(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
            long timerStart = System.currentTimeMillis();
            while (recording) {
                int read = record.read(data, 0, bufferSize);//每次读取音频存储在data数组中，返回音频数据大小
                System.out.print("sound read len:" + read);
                // 如果读取音频数据没有出现错误，就将音频数据写入到文件
                if (AudioRecord.ERROR_INVALID_OPERATION != read) {
                    try {
                        if (pcmOut != null) {
                            pcmOut.write(data);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                long timer = System.currentTimeMillis() - timerStart;
            	// Progress is milliseconds since the task started and is sent once per read.
            	if (listener!= null) listener.onProgress(timer);
            }
            // Release happens here, on the worker thread, after stopRecording has stopped the
            // recorder.
            record.release();
            try {
                if (pcmOut != null) {
                    pcmOut.close();//关闭写入流
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            /**
             * 降噪处理
             */
            String afterPCMPath = StorageUtils2.audioDir + "/" + "123.pcm";
            // pcmToWav reads afterPCMPath, so the NS call on pcmPath and afterPCMPath at 32000 Hz
            // and 2 channels must finish first, and accEncode then reads the WAV.
            // SoundManager.playFile plays a .dat suffix at 32000 Hz stereo, the format recorded
            // here.
            NS.noiseSuppression(pcmPath, afterPCMPath, 32000, 2);
            pcmToWav(afterPCMPath, wavPath);
            aacJNI.accEncode(wavPath, datPath, 0);
            // isOK is true on every path that reaches this call.
            if (listener != null) listener.onFinished(datPath, true);
        }
    }
    public void setListener(RecordListener listener) {
        this.listener = listener;
    }
    public interface RecordListener {
        void onProgress(long progress);
        void onFinished(String path, boolean isOK);
    }

}
