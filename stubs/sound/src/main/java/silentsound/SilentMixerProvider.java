/*
 * Stand-in for a sound card, which this machine and CI do not have: a silent javax.sound.sampled
 * mixer, registered as a MixerProvider service. Its Clips open from a stream, play, loop and stop
 * in time with the sound's length without making a sound, report their position, and carry a
 * MASTER_GAIN control. It is on the classpath of the tests and of the README's run commands only.
 */
package silentsound;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public class SilentMixerProvider extends MixerProvider {

    static final Mixer.Info INFO = new Mixer.Info("Silent mixer", "stubs", "Stand-in sound card without sound", "1.0") {
    };
    static final Line.Info CLIP_INFO = new DataLine.Info(Clip.class, null);

    @Override
    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[]{INFO};
    }

    @Override
    public Mixer getMixer(Mixer.Info info) {
        if (info == null || info == INFO) {
            return new SilentMixer();
        }
        throw new IllegalArgumentException("not this provider's mixer: " + info);
    }

    /**
     * Hands out any number of silent Clips.
     */
    static class SilentMixer extends SilentLine implements Mixer {

        SilentMixer() {
            super(new Line.Info(Mixer.class));
        }

        @Override
        public Mixer.Info getMixerInfo() {
            return INFO;
        }

        @Override
        public Line.Info[] getSourceLineInfo() {
            return new Line.Info[]{CLIP_INFO};
        }

        @Override
        public Line.Info[] getTargetLineInfo() {
            return new Line.Info[0];
        }

        @Override
        public Line.Info[] getSourceLineInfo(Line.Info info) {
            return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
        }

        @Override
        public Line.Info[] getTargetLineInfo(Line.Info info) {
            return new Line.Info[0];
        }

        @Override
        public boolean isLineSupported(Line.Info info) {
            return info.getLineClass().isAssignableFrom(Clip.class);
        }

        @Override
        public Line getLine(Line.Info info) throws LineUnavailableException {
            if (!isLineSupported(info)) {
                throw new IllegalArgumentException("only Clips: " + info);
            }
            return new SilentClip();
        }

        @Override
        public int getMaxLines(Line.Info info) {
            return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
        }

        /**
         * This is always empty here, though a javax.sound Mixer lists the source lines currently
         * open on it; the clips this mixer hands out are not tracked.
         */
        @Override
        public Line[] getSourceLines() {
            return new Line[0];
        }

        @Override
        public Line[] getTargetLines() {
            return new Line[0];
        }

        @Override
        public void synchronize(Line[] lines, boolean maintainSync) {
            throw new IllegalArgumentException("no synchronization");
        }

        @Override
        public void unsynchronize(Line[] lines) {
        }

        @Override
        public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
            return false;
        }
    }

    /**
     * Open state, controls and listeners shared by the mixer and its clips.
     */
    static class SilentLine implements Line {

        private final Line.Info info;
        private final List<LineListener> listeners = new ArrayList<>();
        protected final List<Control> controls = new ArrayList<>();
        protected boolean open;

        SilentLine(Line.Info info) {
            this.info = info;
        }

        @Override
        public Line.Info getLineInfo() {
            return info;
        }

        @Override
        public void open() throws LineUnavailableException {
            open = true;
            send(LineEvent.Type.OPEN, 0);
        }

        @Override
        public void close() {
            open = false;
            send(LineEvent.Type.CLOSE, 0);
        }

        @Override
        public boolean isOpen() {
            return open;
        }

        @Override
        public Control[] getControls() {
            return controls.toArray(new Control[0]);
        }

        @Override
        public boolean isControlSupported(Control.Type type) {
            return controls.stream().anyMatch(c -> c.getType() == type);
        }

        @Override
        public Control getControl(Control.Type type) {
            return controls.stream().filter(c -> c.getType() == type).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("unsupported control " + type));
        }

        @Override
        public void addLineListener(LineListener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeLineListener(LineListener listener) {
            listeners.remove(listener);
        }

        void send(LineEvent.Type type, long position) {
            for (LineListener l : new ArrayList<>(listeners)) {
                l.update(new LineEvent(this, type, position));
            }
        }
    }

    /**
     * A clip that keeps time instead of sound: its position runs at the format's frame rate
     * while it plays, and it stops at the end unless it loops.
     */
    static class SilentClip extends SilentLine implements Clip {

        private AudioFormat format;
        private int frameLength;
        private long frame;
        private boolean running;
        private long startNanos;
        private long startFrame;
        private int loops;

        SilentClip() {
            super(CLIP_INFO);
            controls.add(new FloatControl(FloatControl.Type.MASTER_GAIN, -80f, 6f, 0.1f, -1, 0f, "dB") {
            });
        }

        @Override
        public void open(AudioFormat format, byte[] data, int offset, int bufferSize) throws LineUnavailableException {
            this.format = format;
            // Only the byte count is used here, and data and offset are ignored. A size that is
            // not a whole number of frames is silently cut down, where Clip.open throws
            // IllegalArgumentException. Reopening an open clip also goes through here, where
            // Clip.open throws IllegalStateException.
            this.frameLength = bufferSize / Math.max(1, format.getFrameSize());
            frame = 0;
            open();
        }

        @Override
        public void open(AudioInputStream stream) throws LineUnavailableException, IOException {
            byte[] data = stream.readAllBytes();
            open(stream.getFormat(), data, 0, data.length);
        }

        /**
         * Brings the position up to now and ends a play that has reached its end.
         */
        private synchronized long position() {
            if (running && frameLength > 0) {
                long played = startFrame + (long) ((System.nanoTime() - startNanos) / 1e9 * format.getFrameRate());
                if (loops != LOOP_CONTINUOUSLY && played >= (long) frameLength * (loops + 1)) {
                    running = false;
                    frame = frameLength;
                    send(LineEvent.Type.STOP, frame);
                } else {
                    frame = played % frameLength;
                }
            }
            return frame;
        }

        private synchronized void play(int count) {
            if (frame >= frameLength) {
                frame = 0;
            }
            loops = count;
            startFrame = frame;
            startNanos = System.nanoTime();
            running = true;
            send(LineEvent.Type.START, frame);
        }

        @Override
        public void start() {
            play(0);
        }

        @Override
        public void loop(int count) {
            play(count);
        }

        @Override
        public synchronized void stop() {
            position();
            if (running) {
                running = false;
                send(LineEvent.Type.STOP, frame);
            }
        }

        @Override
        public void close() {
            stop();
            super.close();
        }

        @Override
        public boolean isRunning() {
            position();
            return running;
        }

        @Override
        public boolean isActive() {
            return isRunning();
        }

        @Override
        public int getFrameLength() {
            return frameLength;
        }

        @Override
        public long getMicrosecondLength() {
            return (long) (frameLength / format.getFrameRate() * 1e6);
        }

        @Override
        public synchronized void setFramePosition(int frames) {
            frame = Math.max(0, Math.min(frames, frameLength));
            startFrame = frame;
            startNanos = System.nanoTime();
        }

        @Override
        public void setMicrosecondPosition(long microseconds) {
            setFramePosition((int) (microseconds / 1e6 * format.getFrameRate()));
        }

        /**
         * The loop points are ignored, so a loop always runs over the whole clip;
         * Clip.setLoopPoints sets the start and end frames that loop() repeats.
         */
        @Override
        public void setLoopPoints(int start, int end) {
        }

        @Override
        public int getFramePosition() {
            return (int) position();
        }

        @Override
        public long getLongFramePosition() {
            return position();
        }

        @Override
        public long getMicrosecondPosition() {
            return (long) (position() / format.getFrameRate() * 1e6);
        }

        @Override
        public void drain() {
            while (isRunning() && loops != LOOP_CONTINUOUSLY) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        @Override
        public void flush() {
        }

        @Override
        public AudioFormat getFormat() {
            return format;
        }

        @Override
        public int getBufferSize() {
            return frameLength * format.getFrameSize();
        }

        @Override
        public int available() {
            return 0;
        }

        @Override
        public float getLevel() {
            return AudioSystem.NOT_SPECIFIED;
        }
    }
}
