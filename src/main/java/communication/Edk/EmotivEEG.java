/*
 * Reads raw EEG from an Emotiv headset through the native Edk engine on its own thread and
 * forwards each sample to listeners. A caller first calls connect, which retries the engine
 * connection, and then startRaw, which starts run. run polls engine events until a user is added,
 * then keeps pulling buffered samples and hands each value to the inner Data object. Data pushes
 * electrode values to the RawListener and, once startQuality has been called, contact-quality
 * values to the QualityListener. pause, play and die set volatile flags that the loop reads on its
 * next pass.
 */
package communication.Edk;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

import communication.IComunication;

import data.Device;

import lanleZo.QualityListener;
import lanleZo.RawListener;

import filter.HP;
import filter.IIRFilter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reprezentuje komunikaci s zarizenim Emotiv epoc.
 */
public class EmotivEEG extends Thread implements IComunication {

	/**
	 * Created at construction and freed only when run exits, so the loop reuses it for every
	 * event.
	 */
	private Pointer eEvent = Edk.INSTANCE.EE_EmoEngineEventCreate();
	private IntByReference userID = null;
	private IntByReference nSamplesTaken = null;
	private int state = 0;
	private float secs = 5;
	private boolean readytocollect = false;
	private int channels_count = 14;
	/**
	 * Set by die or by a failed connect; run checks it on each pass, and connect returns false
	 * once it is set, including when die was called first.
	 */
	private volatile boolean stop = false;
	private Data data = null;
	
	protected double a0, a1, b1,f0;
	float fCut=0.16F, W=768.0F;
	
	protected IIRFilter hp;

	private volatile boolean isPause;

	private RawListener rawListener;

	private QualityListener qualityListener;
	private boolean usequality=false;

	public EmotivEEG() {
		this.data = new Data();
		// Coefficients of a first-order high-pass: fCut 0.16 becomes about 1.005 and W is 768, so
		// norm is 1/769.005, giving a0 ≈ 0.9987, a1 ≈ -0.9987 and b1 ≈ 0.9974.
		fCut= (float) (fCut*2*Math.PI);
		float norm = 1 / (fCut + W);
		a0 =  W * norm;
		a1 = -a0;
		b1 = (W - fCut) * norm;
	
		hp = new HP(0.16F, 128);
		hp.printCoeff();
	}

	public void run() {
		userID = new IntByReference(0);
		nSamplesTaken = new IntByReference(0);
		Pointer hData = Edk.INSTANCE.EE_DataCreate();
		// The buffer length is read only here, so setSecs must be called before startRaw to have
		// any effect.
		Edk.INSTANCE.EE_DataSetBufferSizeInSec(secs);

		System.out.println("Start receiving EEG Data!");
		while (!stop) {
			state = Edk.INSTANCE.EE_EngineGetNextEvent(eEvent);

			// EDK_NO_EVENT only means nothing is pending; any other non-OK state ends the loop and
			// falls through to disconnect.
			if (state == EdkErrorCode.EDK_OK.ToInt()) {

				int eventType = Edk.INSTANCE.EE_EmoEngineEventGetType(eEvent);
				Edk.INSTANCE.EE_EmoEngineEventGetUserId(eEvent, userID);

				if (eventType == Edk.EE_Event_t.EE_UserAdded.ToInt()) {
					if (userID != null) {
						System.out.println("U\u017eivatel p\u0159id\u00e1n.");
						Edk.INSTANCE.EE_DataAcquisitionEnable(
								userID.getValue(), true);
						// Never reset, so once a user has been added every later pass reads
						// samples.
						readytocollect = true;
					}
				}
			} else if (state != EdkErrorCode.EDK_NO_EVENT.ToInt()) {
				System.out.println("Vnit\u0159n\u00ed chyba v Emotiv Engine!");
				break;
			}
			if (readytocollect) {
				// Samples are always read for user id 0, not for the id taken from the event.
				Edk.INSTANCE.EE_DataUpdateHandle(0, hData);

				Edk.INSTANCE.EE_DataGetNumberOfSample(hData, nSamplesTaken);

				// while paused the samples taken are dropped
				if (nSamplesTaken != null && !isPause) {
					if (nSamplesTaken.getValue() != 0) {
						double[] datadouble = new double[nSamplesTaken
								.getValue()];

						for (int sampleIdx = 0; sampleIdx < nSamplesTaken
								.getValue(); ++sampleIdx) {
							// channel 2 is the overall contact quality
							Edk.INSTANCE.EE_DataGet(hData, 2,
									datadouble, nSamplesTaken.getValue());
							// This passes quality index 0, but addQuality forwards only indices 2
							// to 15, so the overall value never reaches the listener.
							data.addQuality(0, datadouble[sampleIdx]);
							// channels 3-16 are the 14 EEG electrodes
							for (int ch = 3; ch < 17; ch++) {
								Edk.INSTANCE.EE_DataGet(hData, ch, datadouble,
										nSamplesTaken.getValue());
								// Channel 3 becomes electrode index 0 and channel 16 becomes index
								// 13.
								data.addEEG(ch - 3,
										datadouble[sampleIdx]);
							}
							
							// channels 17-32 carry the per-electrode quality
							for (int ch = 17; ch < 33; ch++) {
								Edk.INSTANCE.EE_DataGet(hData, ch, datadouble,
										nSamplesTaken.getValue());
								// Channel 17 becomes quality index 1 and channel 32 becomes index
								// 16.
								data.addQuality(ch - 16, datadouble[sampleIdx]);
							}
						}
					}
					
				}
			}

		}

		Edk.INSTANCE.EE_EngineDisconnect();
		Edk.INSTANCE.EE_EmoEngineEventFree(eEvent);
	}

	public boolean connect() {
		// Counts failed attempts; the fifth failure, when i is 4, sets stop, so there are at most
		// five tries about a second apart.
		int i = 0;
		while (!stop) {
			if (Edk.INSTANCE.EE_EngineConnect("Emotiv Systems-5") != EdkErrorCode.EDK_OK
					.ToInt()) {
				try {
					sleep(1000);// Wait one second
				} catch (InterruptedException ex) {
					Logger.getLogger(EmotivEEG.class.getName()).log(
							Level.SEVERE, null, ex);
				}
				if (i > 3) {
					System.out
							.println("Emotiv Engine - P\u0159ipojen\u00ed se nezda\u0159ilo.");
					stop = true;
				}
				i++;
			} else {
				break;
			}

		}
		// True only when the engine returned EDK_OK before stop was set.
		return !stop;

	}

	public Device getDevice() {
		String[] names = { "AF3", "F7", "F3", "FC5", "T7", "P7", "O1", "O2",
				"P8", "T8", "FC6", "F4", "F8", "AF4" };
		return new Device("Emotive",14,128, names);

	}

	public float getSecs() {
		return secs;
	}

	public void setSecs(float secs) {
		this.secs = secs;
	}

	@Override
	public void startRaw() {
		// A Thread can be started only once, so a second call throws IllegalThreadStateException.
		this.start();
	}

	@Override
	public void pause() {
		isPause=true;
		
	}

	@Override
	public void play() {
		isPause=false;
		
	}

	@Override
	public boolean isPause() {
		return this.isPause;
	}

	@Override
	public void die() {
		stop=true;
		
	}

	@Override
	public void setRawListener(RawListener rawListener) {
		this.rawListener =rawListener;
		
	}

	@Override
	public void setQualityListener(QualityListener qualityListener) {
		this.qualityListener=qualityListener;
		
	}
	@Override
	public void startQuality() {
	// Until this is called, addQuality drops every quality value even when a listener is set.
	this.usequality=true;
		
	}

	/**
	 * Routes each sample value to a listener; its arrays are sized from channels_count as it was
	 * when EmotivEEG was constructed.
	 */
	private class Data {
		private int counter;
		private int interpoled;
		private Data.Channel[] newEEG;
		private double[] quality = new double[channels_count+3];
		private double gyrox;
		private double gyroy;
		private int marker;

		private double[] dataready = new double[channels_count];
		boolean readytosend = false;

		public Data() {
			newEEG = new Channel[14];
			for (int i = 0; i < newEEG.length; i++) {
				newEEG[i] = new Channel();
			}
		}

		public Data(double counter, double interpoled, double gyrox,
				double gyroy, double marker) {
			this.counter = (int) counter;
			this.interpoled = (int) interpoled;
			this.gyrox = gyrox;
			this.gyroy = gyroy;
			this.marker = (int) marker;
		}

		public void addEEG(int i, double data) {
			if(rawListener!=null)rawListener.rawUpdate(System.currentTimeMillis(), (float)data, i);
		}

		public void addQuality(int i, double data) {
			// Only quality indices 2 to 15 pass, shifted to listener indices 0 to 13; the value
			// sent is the distance from 4, so a raw 4.0 gives 0 and 1.0 gives 3.
			if(i>1&&i<16){
			if(qualityListener!=null&&usequality)qualityListener.qualityUpdate(System.currentTimeMillis()	, (float)Math.abs(data-4.0), i-2);
			}
		}

		public int getCounter() {
			return counter;
		}

		public void setCounter(int counter) {
			this.counter = counter;
		}

		public double getGyrox() {
			return gyrox;
		}

		public void setGyrox(double gyrox) {
			this.gyrox = gyrox;
		}

		public double getGyroy() {
			return gyroy;
		}

		public void setGyroy(double gyroy) {
			this.gyroy = gyroy;
		}

		public int getInterpoled() {
			return interpoled;
		}

		public void setInterpoled(int interpoled) {
			this.interpoled = interpoled;
		}

		public int getMarker() {
			return marker;
		}

		public void setMarker(int marker) {
			this.marker = marker;
		}

		public double[] getQuality() {
			return quality;
		}

		
		/**
		 * Per-electrode buffer for the high-pass filter hp: input keeps raw samples and output the
		 * filtered ones, seeded with 0.0 as the previous output.
		 */
		private class Channel{
			Queue<Double> input = new LinkedList<Double>();
			ArrayList<Double> output = new ArrayList<Double>();
			Queue<Double> back;
			
			public Channel(){
				output.ensureCapacity(100);
				back=new LinkedList<Double>();
				output.add(0.0);
			}
			
			public void addData(double data){
				input.add(data);
				// The first sample only seeds back; filtering starts with the second sample.
				if(back.isEmpty()){back.add(data);}
				else{	
					addToOutputThrowHighPass(input.toArray());
				}
			}

			/**
			 * Drops the oldest input and returns the oldest output; remove(0) throws if output is
			 * empty.
			 */
			public double outputData(){
				input.poll();
				return output.remove(0).doubleValue();
			}
			
			
			public void addToOutputThrowHighPass(Object[] x){
				double[] y= new double[x.length+1];
				for(int i=1;i<x.length;i++){
					// Applies y = B0·y_prev + A0·x[i] + A1·x[i-1] with hp's coefficients, taking
					// y_prev from the output list at i-1.
					y[i]=(output.get(i-1)*hp.getCoefB()[0])+((Double)x[i]*hp.getCoefA()[0]) + ((Double)x[i-1]*hp.getCoefA()[1]);
					output.add(y[i]);
				}
			}
		}


}

	public int getChannels_count() {
		return channels_count;
	}

	public void setChannels_count(int channels_count) {
		// Only Data objects built after this see the new count; the one made in the constructor
		// keeps its sizes.
		this.channels_count = channels_count;
	}

}
