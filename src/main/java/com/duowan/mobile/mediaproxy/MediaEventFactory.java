/*
 * Builds event messages, each pairing a numeric event code with a byte payload. Most events have a
 * marshaller subclass of HPMarshaller. Its factory method builds that marshaller from the
 * arguments, creates an EventMessage stamped with the code, and opens an MshBuffer over the shared
 * SignalByteBufferPool. It stores what HPmarshall returns as the payload and frees the buffer in a
 * finally block. Each marshall override pushes its own event code first, then its fields in a
 * fixed order. The marshalling factories log and return null on any Exception. Codes 2, 4, 8, 9,
 * 10 and 203 skip marshalling and keep EventMessage's default payload.
 */
package com.duowan.mobile.mediaproxy;

import com.duowan.mobile.utils.Logger;
import com.bratevik.base.HPMarshaller;
import com.bratevik.base.MshBuffer;
import com.bratevik.protomgr.SignalByteBufferPool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Only static nested classes and static factory methods live here, and no static fields are
 * declared. The only thing two calls share is the buffer pool that SignalByteBufferPool.get()
 * returns.
 */
public class MediaEventFactory {
	/**
	 * Wire layout for 442 is the code, one int, then two byte arrays written with pushBytes.
	 * Events 3, 105, 201, 208, 406, 407 and 412 use pushBytes32 instead; only this event and 323
	 * use pushBytes.
	 */
	public static class Event442Marshaller extends HPMarshaller {
		private int intValue = 0;
		/**
		 * Both arrays are held by reference, not copied, so their contents are read at the moment
		 * marshall runs.
		 */
		private byte[] payload1;
		private byte[] payload2;

		public Event442Marshaller(int intValue, byte[] payload1, byte[] payload2) {
			this.intValue = intValue;
			this.payload1 = payload1;
			this.payload2 = payload2;
		}

		/**
		 * The leading code written here must stay equal to the eventType that createEvent442
		 * stamps. The payload and the message header then name the same event, so renumbering one
		 * means renumbering the other.
		 */
		public byte[] marshall() {
			pushInt(442);
			pushInt(intValue);
			pushBytes(payload1);
			pushBytes(payload2);
			// The pushes above must all happen before this call, which produces the final byte
			// array for the marshaller.
			return super.marshall();
		}
	}

	/**
	 * Returns a message with the marshalled payload, or null if anything in building the buffer or
	 * marshalling throws. The exception itself is swallowed after one log line, so a null return
	 * is the only failure signal a caller gets.
	 */
	public static EventMessage createEvent442(int param1, byte[] param2, byte[] param3) {
		HPMarshaller m = new Event442Marshaller(param1, param2, param3);
		EventMessage msg = new EventMessage();
		// The code is set before the try so that the catch block can still read it for its log
		// line.
		msg.eventType = 442;
		try {
			// A new MshBuffer is built on every call, sized by the 4096 argument and backed by the
			// shared pool. Because it is created inside the outer try, a failure here also ends in
			// the null result.
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				// The payload replaces the default one-byte array only when HPmarshall returns
				// normally.
				msg.payload = m.HPmarshall(buffer);
			} finally {
				// Running in finally, the release happens on both the success and the exception
				// path. Without it, every failed marshal would keep its pooled buffer.
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			// The log line carries only the event type, not the exception or its message. The next
			// line then discards the half-built message.
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}
	
	/**
	 * Wire layout for 448 is the code followed by five ints, in the same order as the constructor
	 * arguments.
	 */
	public static class Event448Marshaller extends HPMarshaller {
		private int firstInt = 0;
		private int secondInt = 0;
		private int thirdInt = 0;
		private int fourthInt = 0;
		private int fifthInt = 0;

		public Event448Marshaller(int param1, int param2, int param3, int param4, int param5) {
			this.firstInt = param1;
			this.secondInt = param2;
			this.thirdInt = param3;
			this.fourthInt = param4;
			this.fifthInt = param5;
		}

		public byte[] marshall() {
			pushInt(448);
			pushInt(firstInt);
			pushInt(secondInt);
			pushInt(thirdInt);
			pushInt(fourthInt);
			pushInt(fifthInt);
			return super.marshall();
		}
	}

	/**
	 * Each argument maps straight to one int on the wire, in call order. The result is null only
	 * if marshalling throws.
	 */
	public static EventMessage createEvent448(int param1, int param2, int param3, int param4, int param5) {
		HPMarshaller m = new Event448Marshaller(param1, param2, param3, param4, param5);
		EventMessage msg = new EventMessage();
		msg.eventType = 448;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}
	
	/**
	 * Wire layout for 449 is the code, a literal 36, then nine floats in constructor order.
	 */
	public static class Event449Marshaller extends HPMarshaller {
		private float floatValue1;
		private float floatValue2;
		private float floatValue3;
		private float floatValue4;
		private float floatValue5;
		private float floatValue6;
		private float floatValue7;
		private float floatValue8;
		private float floatValue9;

		public Event449Marshaller(float param1, float param2, float param3, float param4, float param5, float param6, float param7, float param8, float param9) {
			this.floatValue1 = param1;
			this.floatValue2 = param2;
			this.floatValue3 = param3;
			this.floatValue4 = param4;
			this.floatValue5 = param5;
			this.floatValue6 = param6;
			this.floatValue7 = param7;
			this.floatValue8 = param8;
			this.floatValue9 = param9;
		}

		public byte[] marshall() {
			pushInt(449);
			// 36 equals 9 × 4, the byte size of the nine four-byte Java floats that follow. It is
			// written as a literal rather than computed from the field count.
			pushInt(36);
			pushFloat(floatValue1);
			pushFloat(floatValue2);
			pushFloat(floatValue3);
			pushFloat(floatValue4);
			pushFloat(floatValue5);
			pushFloat(floatValue6);
			pushFloat(floatValue7);
			pushFloat(floatValue8);
			pushFloat(floatValue9);
			return super.marshall();
		}
	}

	/**
	 * The argument order is the wire order of the nine floats. Apart from the literal count and
	 * the event code, this factory matches createEvent450.
	 */
	public static EventMessage createEvent449(float param1, float param2, float param3, float param4, float param5, float param6, float param7, float param8, float param9) {
		HPMarshaller m = new Event449Marshaller(param1, param2, param3, param4, param5, param6, param7, param8, param9);
		EventMessage msg = new EventMessage();
		msg.eventType = 449;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}
	
	/**
	 * Wire layout for 450 is the code, a literal 28, then seven floats in constructor order.
	 */
	public static class Event450Marshaller extends HPMarshaller {
		private float floatValue1;
		private float floatValue2;
		private float floatValue3;
		private float floatValue4;
		private float floatValue5;
		private float floatValue6;
		private float floatValue7;

		public Event450Marshaller(float param1, float param2, float param3, float param4, float param5, float param6, float param7) {
			this.floatValue1 = param1;
			this.floatValue2 = param2;
			this.floatValue3 = param3;
			this.floatValue4 = param4;
			this.floatValue5 = param5;
			this.floatValue6 = param6;
			this.floatValue7 = param7;
		}

		public byte[] marshall() {
			pushInt(450);
			// 28 equals 7 × 4, the byte size of the seven four-byte floats pushed below. Like
			// 449's 36, it is a literal that tracks the float count.
			pushInt(28);
			pushFloat(floatValue1);
			pushFloat(floatValue2);
			pushFloat(floatValue3);
			pushFloat(floatValue4);
			pushFloat(floatValue5);
			pushFloat(floatValue6);
			pushFloat(floatValue7);
			return super.marshall();
		}
	}

	/**
	 * The seven float arguments appear on the wire in call order. A null result means marshalling
	 * threw.
	 */
	public static EventMessage createEvent450(float param1, float param2, float param3, float param4, float param5, float param6, float param7) {
		HPMarshaller m = new Event450Marshaller(param1, param2, param3, param4, param5, param6, param7);
		EventMessage msg = new EventMessage();
		msg.eventType = 450;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * No marshalling step runs, so this cannot fail and never returns null. The message keeps
	 * EventMessage's one-byte default payload, which holds no event code.
	 */
	public static EventMessage createEvent8() {
		EventMessage msg = new EventMessage();
		msg.eventType = 8;
		return msg;
	}

	/**
	 * Same payload-less shape as createEvent8, with code 9.
	 */
	public static EventMessage createEvent9() {
		EventMessage msg = new EventMessage();
		msg.eventType = 9;
		return msg;
	}

	/**
	 * Same payload-less shape as createEvent8, with code 10.
	 */
	public static EventMessage createEvent10() {
		EventMessage msg = new EventMessage();
		msg.eventType = 10;
		return msg;
	}

	/**
	 * Mutable carrier of an event code and its bytes, whose public fields the factories write
	 * directly. A freshly built instance has type 0 and a one-element payload array.
	 */
	public static class EventMessage {
		public int eventType = 0;
		/**
		 * Starts as a non-null one-element array, so messages from the payload-less factories
		 * still carry a payload array rather than null.
		 */
		public byte[] payload = new byte[1];

		public EventMessage() {
		}
	}

	/**
	 * Wire layout for 439 is the code then one int.
	 */
	public static class Event439Marshaller extends HPMarshaller {
		private int intValue = 0;

		public Event439Marshaller(int param1) {
			this.intValue = param1;
		}

		public byte[] marshall() {
			pushInt(439);
			pushInt(intValue);
			return super.marshall();
		}
	}

	/**
	 * The single int argument becomes the only field after the code. The result is null only if
	 * marshalling throws.
	 */
	public static EventMessage createEvent439(int param1) {
		HPMarshaller m = new Event439Marshaller(param1);
		EventMessage msg = new EventMessage();
		msg.eventType = 439;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 1 is the code then one int, which is the value passed to createEvent1
	 * as ssrc.
	 */
	public static class Event1Marshaller extends HPMarshaller {
		private int intValue = 0;

		public Event1Marshaller(int intValue) {
			this.intValue = intValue;
		}

		public byte[] marshall() {
			pushInt(1);
			pushInt(intValue);
			return super.marshall();
		}
	}

	/**
	 * ssrc is declared as an int here, so it is pushed with the int overload of pushInt. The
	 * factory returns null when marshalling throws.
	 */
	public static EventMessage createEvent1(int ssrc) {
		HPMarshaller m = new Event1Marshaller(ssrc);
		EventMessage msg = new EventMessage();
		msg.eventType = 1;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Payload-less like createEvent8, with code 2, and never returns null.
	 */
	public static EventMessage createEvent2() {
		EventMessage msg = new EventMessage();
		msg.eventType = 2;
		return msg;
	}

	/**
	 * Payload-less like createEvent8, with code 4, and never returns null.
	 */
	public static EventMessage createEvent4() {
		EventMessage msg = new EventMessage();
		msg.eventType = 4;
		return msg;
	}

	/**
	 * Wire layout for event 3 is the code, then three longs via pushInt, three ints, one long via
	 * pushInt64, and finally the byte array via pushBytes32.
	 */
	public static class Event3Marshaller extends HPMarshaller {
		private long firstLong = 0;
		private long secondLong = 0;
		private long thirdLong = 0;
		private int intValue1 = 0;
		private int intValue2 = 0;
		private int intValue3 = 0;
		private long longValue = 0;
		private byte[] payload = null;

		/**
		 * The argument order differs from the wire order. param6, the array, is stored in payload
		 * and written last, while param7 becomes intValue3 and param8 becomes longValue.
		 */
		public Event3Marshaller(long param1, long param2, long param3, int param4, int param5, byte[] param6, int param7, long param8) {
			firstLong = param1;
			secondLong = param2;
			thirdLong = param3;
			intValue1 = param4;
			intValue2 = param5;
			intValue3 = param7;
			longValue = param8;
			payload = param6;
		}

		public byte[] marshall() {
			pushInt(3);
			// These three longs go through pushInt while longValue below goes through pushInt64.
			// The overload each field uses is part of the byte layout, so keep each choice as it
			// is.
			pushInt(firstLong);
			pushInt(secondLong);
			pushInt(thirdLong);
			pushInt(intValue1);
			pushInt(intValue2);
			pushInt(intValue3);
			pushInt64(longValue);
			pushBytes32(payload);
			return super.marshall();
		}
	}

	/**
	 * Arguments pass unchanged into Event3Marshaller, which reorders them for the wire as its
	 * constructor describes. The factory returns null if marshalling throws.
	 */
	public static EventMessage createEvent3(long param1, long param2, long param3, int param4, int param5, byte[] param6, int param7, long param8) {
		HPMarshaller m = new Event3Marshaller(param1, param2, param3, param4, param5, param6, param7, param8);
		EventMessage msg = new EventMessage();
		msg.eventType = 3;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 5 is the code then two longs, both written with pushInt rather than
	 * pushInt64.
	 */
	public static class Event5Marshaller extends HPMarshaller {
		private long firstLong = 0;
		private long secondLong = 0;

		public Event5Marshaller(long param1, long param2) {
			this.firstLong = param1;
			this.secondLong = param2;
		}

		public byte[] marshall() {
			pushInt(5);
			pushInt(firstLong);
			pushInt(secondLong);
			return super.marshall();
		}
	}

	/**
	 * Both longs reach the wire through pushInt, in call order. A null result means marshalling
	 * threw.
	 */
	public static EventMessage createEvent5(long param1, long param2) {
		HPMarshaller m = new Event5Marshaller(param1, param2);
		EventMessage msg = new EventMessage();
		msg.eventType = 5;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 6 is the code then a single boolean via pushBool.
	 */
	public static class Event6Marshaller extends HPMarshaller {
		private boolean flag = false;

		public Event6Marshaller(boolean param1) {
			this.flag = param1;
		}

		public byte[] marshall() {
			pushInt(6);
			pushBool(flag);
			return super.marshall();
		}
	}

	/**
	 * Wraps one boolean, with the same failure contract as the other marshalling factories: null
	 * on any Exception.
	 */
	public static EventMessage createEvent6(boolean param1) {
		HPMarshaller m = new Event6Marshaller(param1);
		EventMessage msg = new EventMessage();
		msg.eventType = 6;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 15 is the code, a boolean, then three longs via pushInt. The flag
	 * comes first here, whereas event 16 writes its long before its flag.
	 */
	public static class Event15Marshaller extends HPMarshaller {
		private boolean flag = false;
		private long longValue1 = 0;
		private long longValue2 = 0;
		private long longValue3 = 0;

		public Event15Marshaller(boolean param1, long param2, long param3, long param4) {
			this.flag = param1;
			this.longValue1 = param2;
			this.longValue2 = param3;
			this.longValue3 = param4;
		}

		public byte[] marshall() {
			pushInt(15);
			pushBool(flag);
			pushInt(longValue1);
			pushInt(longValue2);
			pushInt(longValue3);
			return super.marshall();
		}
	}

	/**
	 * Arguments go to the wire in call order: the flag first, then the three longs.
	 */
	public static EventMessage createEvent15(boolean param1, long param2, long param3, long param4) {
		HPMarshaller m = new Event15Marshaller(param1, param2, param3, param4);
		EventMessage msg = new EventMessage();
		msg.eventType = 15;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 16 is the code, one long via pushInt, then a boolean, in the reverse
	 * order of event 15's flag-then-longs.
	 */
	public static class Event16Marshaller extends HPMarshaller {
		private long longValue = 0;
		private boolean flag = false;

		public Event16Marshaller(long param1, boolean param2) {
			this.longValue = param1;
			this.flag = param2;
		}

		public byte[] marshall() {
			pushInt(16);
			pushInt(longValue);
			pushBool(flag);
			return super.marshall();
		}
	}

	/**
	 * The long is written before the boolean, matching the argument order.
	 */
	public static EventMessage createEvent16(long param1, boolean param2) {
		HPMarshaller m = new Event16Marshaller(param1, param2);
		EventMessage msg = new EventMessage();
		msg.eventType = 16;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 101 is the code then one long via pushInt64. Apart from the code, this
	 * is the same layout as 102, 301 and 302.
	 */
	public static class Event101Marshaller extends HPMarshaller {
		private long longValue = 0;

		public Event101Marshaller(long param1) {
			this.longValue = param1;
		}

		public byte[] marshall() {
			pushInt(101);
			pushInt64(longValue);
			return super.marshall();
		}
	}

	/**
	 * One long, 64-bit push, returns null if marshalling throws.
	 */
	public static EventMessage createEvent101(long param1) {
		HPMarshaller m = new Event101Marshaller(param1);
		EventMessage msg = new EventMessage();
		msg.eventType = 101;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Same layout as 101 with code 102.
	 */
	public static class Event102Marshaller extends HPMarshaller {
		private long longValue = 0;

		public Event102Marshaller(long param1) {
			this.longValue = param1;
		}

		public byte[] marshall() {
			pushInt(102);
			pushInt64(longValue);
			return super.marshall();
		}
	}

	/**
	 * Mirrors createEvent101 except for the code stamped on both the message and the payload.
	 */
	public static EventMessage createEvent102(long param1) {
		HPMarshaller m = new Event102Marshaller(param1);
		EventMessage msg = new EventMessage();
		msg.eventType = 102;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 103 is the code then two longs, each via pushInt64. Event 104 uses the
	 * same shape.
	 */
	public static class Event103Marshaller extends HPMarshaller {
		private long firstLong = 0;
		private long secondLong = 0;

		public Event103Marshaller(long param1, long param2) {
			this.firstLong = param1;
			this.secondLong = param2;
		}

		public byte[] marshall() {
			pushInt(103);
			pushInt64(firstLong);
			pushInt64(secondLong);
			return super.marshall();
		}
	}

	/**
	 * The two longs go out in call order through pushInt64.
	 */
	public static EventMessage createEvent103(long param1, long param2) {
		HPMarshaller m = new Event103Marshaller(param1, param2);
		EventMessage msg = new EventMessage();
		msg.eventType = 103;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Same two-long pushInt64 layout as 103, with code 104.
	 */
	public static class Event104Marshaller extends HPMarshaller {
		private long firstLong = 0;
		private long secondLong = 0;

		public Event104Marshaller(long param1, long param2) {
			this.firstLong = param1;
			this.secondLong = param2;
		}

		public byte[] marshall() {
			pushInt(104);
			pushInt64(firstLong);
			pushInt64(secondLong);
			return super.marshall();
		}
	}

	/**
	 * Mirrors createEvent103 except for the code 104.
	 */
	public static EventMessage createEvent104(long param1, long param2) {
		HPMarshaller m = new Event104Marshaller(param1, param2);
		EventMessage msg = new EventMessage();
		msg.eventType = 104;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 105 is the code, an int, a byte array via pushBytes32, another int,
	 * and then a long[] handed to pushIntArray.
	 */
	public static class Event105Marshaller extends HPMarshaller {
		private int intValue1 = 0;
		private byte[] payload = null;
		private int intValue2 = 0;
		private long[] longArray = null;

		public Event105Marshaller(int param1, byte[] param2, int param3, long[] param4) {
			this.intValue1 = param1;
			this.payload = param2;
			this.intValue2 = param3;
			this.longArray = param4;
		}

		public byte[] marshall() {
			pushInt(105);
			pushInt(intValue1);
			pushBytes32(payload);
			pushInt(intValue2);
			pushIntArray(longArray);
			return super.marshall();
		}
	}

	/**
	 * The arguments reach the wire in call order: int, byte array, int, long array. Any throw from
	 * those pushes ends in a null return.
	 */
	public static EventMessage createEvent105(int param1, byte[] param2, int param3, long[] param4) {
		HPMarshaller m = new Event105Marshaller(param1, param2, param3, param4);
		EventMessage msg = new EventMessage();
		msg.eventType = 105;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 106 is the code then one int.
	 */
	public static class Event106Marshaller extends HPMarshaller {
		private int intValue = 0;

		public Event106Marshaller(int param1) {
			this.intValue = param1;
		}

		public byte[] marshall() {
			pushInt(106);
			pushInt(intValue);
			return super.marshall();
		}
	}

	/**
	 * One int after the code; null on failure.
	 */
	public static EventMessage createEvent106(int param1) {
		HPMarshaller m = new Event106Marshaller(param1);
		EventMessage msg = new EventMessage();
		msg.eventType = 106;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 201 opens with the byte array via pushBytes32, right after the code,
	 * followed by five ints in constructor order.
	 */
	public static class Event201Marshaller extends HPMarshaller {
		private byte[] payload = null;
		private int intValue1 = 0;
		private int intValue2 = 0;
		private int intValue3 = 0;
		private int intValue4 = 0;
		private int intValue5 = 3;

		public Event201Marshaller(byte[] param1, int param2, int param3, int param4, int param5, int param6) {
			this.payload = param1;
			this.intValue1 = param2;
			this.intValue2 = param3;
			this.intValue3 = param4;
			this.intValue4 = param5;
			this.intValue5 = param6;
		}

		public byte[] marshall() {
			pushInt(201);
			pushBytes32(payload);
			pushInt(intValue1);
			pushInt(intValue2);
			pushInt(intValue3);
			pushInt(intValue4);
			pushInt(intValue5);
			return super.marshall();
		}
	}

	/**
	 * The byte array comes first in both the argument list and the wire order, followed by the
	 * five ints.
	 */
	public static EventMessage createEvent201(byte[] param1, int param2, int param3, int param4, int param5, int param6) {
		HPMarshaller m = new Event201Marshaller(param1, param2, param3, param4, param5, param6);
		EventMessage msg = new EventMessage();
		msg.eventType = 201;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 202 is the code, intValue1, a long via pushInt64, then eight ints.
	 * Both constructors fill the same ten fields; only their sources differ.
	 */
	public static class Event202Marshaller extends HPMarshaller {
		private int intValue1 = 1;
		private long longValue = 0;
		/**
		 * These four defaults, 640, 480, 15 and 800, reach the wire unchanged through the
		 * two-argument constructor. The eight-argument constructor overwrites all four.
		 */
		private int width = 640;
		private int height = 480;
		private int frameRate = 15;
		private int maxBitrate = 800;
		private int intValue2 = 0;
		/**
		 * Neither constructor assigns this field, so it is written as 1 in every 202 payload.
		 */
		private int intValue3 = 1;
		private int intValue4 = 1;
		private int intValue5 = 0;

		/**
		 * Short form: only intValue1 and the long come from the caller. The remaining eight values
		 * are the field defaults, so the output is (param1, param2, 640, 480, 15, 800, 0, 1, 1, 0)
		 * after the code.
		 */
		public Event202Marshaller(int param1, long param2) {
			this.intValue1 = param1;
			this.longValue = param2;
		}

		public byte[] marshall() {
			pushInt(202);
			pushInt(intValue1);
			pushInt64(longValue);
			pushInt(width);
			pushInt(height);
			pushInt(frameRate);
			pushInt(maxBitrate);
			pushInt(intValue2);
			pushInt(intValue3);
			pushInt(intValue4);
			pushInt(intValue5);
			return super.marshall();
		}

		/**
		 * Wide form: intValue1 is fixed at 4 regardless of input, param6 goes to intValue2, and
		 * param7 and param8 go to intValue4 and intValue5, skipping intValue3. For example, (L,
		 * 1280, 720, 30, 1500, 0, 1, 0) is written as 4, L, 1280, 720, 30, 1500, 0, 1, 1, 0 after
		 * the code.
		 */
		public Event202Marshaller(long param1, int param2, int param3, int param4, int param5, int param6, int param7, int param8) {
			intValue1 = 4;
			longValue = param1;
			width = param2;
			height = param3;
			frameRate = param4;
			maxBitrate = param5;
			intValue2 = param6;
			intValue4 = param7;
			intValue5 = param8;
		}
	}

	/**
	 * Builds the short form of 202, whose leading int is whatever param1 holds.
	 */
	public static EventMessage createEvent202(int param1, long param2) {
		HPMarshaller m = new Event202Marshaller(param1, param2);
		EventMessage msg = new EventMessage();
		msg.eventType = 202;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Builds the wide form of 202 under the same code, with the same field count and order as
	 * createEvent202. Only the values differ, and this path always leads with 4.
	 */
	public static EventMessage createEvent202Wide(long param1, int param2, int param3, int param4, int param5, int param6, int param7, int param8) {
		HPMarshaller m = new Event202Marshaller(param1, param2, param3, param4, param5, param6, param7, param8);
		EventMessage msg = new EventMessage();
		msg.eventType = 202;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Payload-less like createEvent8, with code 203.
	 */
	public static EventMessage createEvent203() {
		EventMessage msg = new EventMessage();
		msg.eventType = 203;
		return msg;
	}

	/**
	 * Wire layout for event 204 is the code then one int.
	 */
	public static class Event204Marshaller extends HPMarshaller {
		private int intValue = 0;

		public Event204Marshaller(int param1) {
			this.intValue = param1;
		}

		public byte[] marshall() {
			pushInt(204);
			pushInt(intValue);
			return super.marshall();
		}
	}

	/**
	 * Single int after the code; null on failure.
	 */
	public static EventMessage createEvent204(int param1) {
		HPMarshaller m = new Event204Marshaller(param1);
		EventMessage msg = new EventMessage();
		msg.eventType = 204;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 205 is the code then one int.
	 */
	public static class Event205Marshaller extends HPMarshaller {
		private int intValue = 0;

		public Event205Marshaller(int param1) {
			this.intValue = param1;
		}

		public byte[] marshall() {
			pushInt(205);
			pushInt(intValue);
			return super.marshall();
		}
	}

	/**
	 * Single int after the code; null on failure.
	 */
	public static EventMessage createEvent205(int param1) {
		HPMarshaller m = new Event205Marshaller(param1);
		EventMessage msg = new EventMessage();
		msg.eventType = 205;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 206 is the code then one boolean, the same shape as event 6.
	 */
	public static class Event206Marshaller extends HPMarshaller {
		private boolean flag = false;

		public Event206Marshaller(boolean param1) {
			this.flag = param1;
		}

		public byte[] marshall() {
			pushInt(206);
			pushBool(flag);
			return super.marshall();
		}
	}

	/**
	 * Wraps one boolean; null if marshalling throws.
	 */
	public static EventMessage createEvent206(boolean param1) {
		HPMarshaller m = new Event206Marshaller(param1);
		EventMessage msg = new EventMessage();
		msg.eventType = 206;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 208 is the code, an int, then a byte array via pushBytes32.
	 */
	public static class Event208Marshaller extends HPMarshaller {
		private int intValue = 0;
		private byte[] payload = null;

		public Event208Marshaller(int param1, byte[] param2) {
			this.intValue = param1;
			this.payload = param2;
		}

		public byte[] marshall() {
			pushInt(208);
			pushInt(intValue);
			pushBytes32(payload);
			return super.marshall();
		}
	}

	/**
	 * The int precedes the array on the wire, as in the argument list.
	 */
	public static EventMessage createEvent208(int param1, byte[] param2) {
		HPMarshaller m = new Event208Marshaller(param1, param2);
		EventMessage msg = new EventMessage();
		msg.eventType = 208;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 209 is the code then two ints.
	 */
	public static class Event209Marshaller extends HPMarshaller {
		private int intValue1 = 0;
		private int intValue2 = 0;

		public Event209Marshaller(int param1, int param2) {
			this.intValue1 = param1;
			this.intValue2 = param2;
		}

		public byte[] marshall() {
			pushInt(209);
			pushInt(intValue1);
			pushInt(intValue2);
			return super.marshall();
		}
	}

	/**
	 * Two ints in call order; null on failure.
	 */
	public static EventMessage createEvent209(int param1, int param2) {
		HPMarshaller m = new Event209Marshaller(param1, param2);
		EventMessage msg = new EventMessage();
		msg.eventType = 209;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 211 is the code, an int, then a long via pushInt rather than
	 * pushInt64.
	 */
	public static class Event211Marshaller extends HPMarshaller {
		private int intValue = 0;
		private long longValue = 0;

		public Event211Marshaller(int param1, long param2) {
			this.intValue = param1;
			this.longValue = param2;
		}

		public byte[] marshall() {
			pushInt(211);
			pushInt(intValue);
			pushInt(longValue);
			return super.marshall();
		}
	}

	/**
	 * The int is written first, then the long through the pushInt overload.
	 */
	public static EventMessage createEvent211(int param1, long param2) {
		HPMarshaller m = new Event211Marshaller(param1, param2);
		EventMessage msg = new EventMessage();
		msg.eventType = 211;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 401 is the code then seven ints in constructor order.
	 */
	public static class Event401Marshaller extends HPMarshaller {
		private int intValue1 = 0;
		private int intValue2 = 0;
		private int intValue3 = 0;
		private int intValue4 = 0;
		private int intValue5 = 0;
		private int intValue6 = 0;
		private int intValue7 = 0;

		public Event401Marshaller(int param1, int param2, int param3, int param4, int param5, int param6, int param7) {
			this.intValue1 = param1;
			this.intValue2 = param2;
			this.intValue3 = param3;
			this.intValue4 = param4;
			this.intValue5 = param5;
			this.intValue6 = param6;
			this.intValue7 = param7;
		}

		public byte[] marshall() {
			pushInt(401);
			pushInt(intValue1);
			pushInt(intValue2);
			pushInt(intValue3);
			pushInt(intValue4);
			pushInt(intValue5);
			pushInt(intValue6);
			pushInt(intValue7);
			return super.marshall();
		}
	}

	/**
	 * Seven ints pass straight through in call order; null if marshalling throws.
	 */
	public static EventMessage createEvent401(int param1, int param2, int param3, int param4, int param5, int param6, int param7) {
		HPMarshaller m = new Event401Marshaller(param1, param2, param3, param4, param5, param6, param7);
		EventMessage msg = new EventMessage();
		msg.eventType = 401;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 402 is the code then one int.
	 */
	public static class Event402Marshaller extends HPMarshaller {
		private int intValue = 0;

		public Event402Marshaller(int param1) {
			this.intValue = param1;
		}

		public byte[] marshall() {
			pushInt(402);
			pushInt(intValue);
			return super.marshall();
		}
	}

	/**
	 * Single int after the code; null on failure.
	 */
	public static EventMessage createEvent402(int param1) {
		HPMarshaller m = new Event402Marshaller(param1);
		EventMessage msg = new EventMessage();
		msg.eventType = 402;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 405 is the code alone. Unlike the payload-less factories, this still
	 * marshals, so its payload holds the code.
	 */
	public static class Event405Marshaller extends HPMarshaller {

		public Event405Marshaller() {
		}

		public byte[] marshall() {
			pushInt(405);
			return super.marshall();
		}
	}

	/**
	 * Goes through the full buffer and marshal path even with no arguments, so it can return null,
	 * unlike createEvent203 and the others that skip marshalling.
	 */
	public static EventMessage createEvent405() {
		HPMarshaller m = new Event405Marshaller();
		EventMessage msg = new EventMessage();
		msg.eventType = 405;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 404 is the code then two ints.
	 */
	public static class Event404Marshaller extends HPMarshaller {
		private int intValue1 = 0;
		private int intValue2 = 0;

		public Event404Marshaller(int param1, int param2) {
			this.intValue1 = param1;
			this.intValue2 = param2;
		}

		public byte[] marshall() {
			pushInt(404);
			pushInt(intValue1);
			pushInt(intValue2);
			return super.marshall();
		}
	}

	/**
	 * Two ints in call order; null on failure.
	 */
	public static EventMessage createEvent404(int param1, int param2) {
		HPMarshaller m = new Event404Marshaller(param1, param2);
		EventMessage msg = new EventMessage();
		msg.eventType = 404;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 412 is the code, three ints, then the byte array via pushBytes32. The
	 * array is the first constructor argument but is written last.
	 */
	public static class Event412Marshaller extends HPMarshaller {
		private byte[] payload = null;
		private int intValue1 = 0;
		private int intValue2 = 0;
		private int intValue3 = 0;

		public Event412Marshaller(byte[] param1, int param2, int param3, int param4) {
			this.payload = param1;
			this.intValue1 = param2;
			this.intValue2 = param3;
			this.intValue3 = param4;
		}

		public byte[] marshall() {
			pushInt(412);
			pushInt(intValue1);
			pushInt(intValue2);
			pushInt(intValue3);
			pushBytes32(payload);
			return super.marshall();
		}
	}

	/**
	 * The argument order (array, int, int, int) differs from the wire order (int, int, int,
	 * array).
	 */
	public static EventMessage createEvent412(byte[] param1, int param2, int param3, int param4) {
		HPMarshaller m = new Event412Marshaller(param1, param2, param3, param4);
		EventMessage msg = new EventMessage();
		msg.eventType = 412;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 406 is the code, two ints, then the byte array via pushBytes32, in the
	 * same order as the constructor.
	 */
	public static class Event406Marshaller extends HPMarshaller {
		private int intValue1 = 0;
		private int intValue2 = 0;
		private byte[] payload = null;

		public Event406Marshaller(int param1, int param2, byte[] param3) {
			this.intValue1 = param1;
			this.intValue2 = param2;
			this.payload = param3;
		}

		public byte[] marshall() {
			pushInt(406);
			pushInt(intValue1);
			pushInt(intValue2);
			pushBytes32(payload);
			return super.marshall();
		}
	}

	/**
	 * Argument order and wire order agree here: two ints, then the array.
	 */
	public static EventMessage createEvent406(int param1, int param2, byte[] param3) {
		HPMarshaller m = new Event406Marshaller(param1, param2, param3);
		EventMessage msg = new EventMessage();
		msg.eventType = 406;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 407 is the code, three ints, then the byte array via pushBytes32.
	 */
	public static class Event407Marshaller extends HPMarshaller {
		private int intValue1 = 0;
		private byte[] payload = null;
		private int intValue2 = 1;
		private int intValue3 = 0;

		/**
		 * The array is the third argument but is written last, and param4 becomes the third int on
		 * the wire. All four fields are always assigned here.
		 */
		public Event407Marshaller(int param1, int param2, byte[] param3, int param4) {
			this.intValue1 = param1;
			this.payload = param3;
			this.intValue2 = param2;
			this.intValue3 = param4;
		}

		public byte[] marshall() {
			pushInt(407);
			pushInt(intValue1);
			pushInt(intValue2);
			pushInt(intValue3);
			pushBytes32(payload);
			return super.marshall();
		}
	}

	/**
	 * Argument order (int, int, array, int) differs from the wire order (int, int, int, array).
	 */
	public static EventMessage createEvent407(int param1, int param2, byte[] param3, int param4) {
		HPMarshaller m = new Event407Marshaller(param1, param2, param3, param4);
		EventMessage msg = new EventMessage();
		msg.eventType = 407;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Code-only layout, like 405, relying on the implicit no-argument constructor.
	 */
	public static class Event409Marshaller extends HPMarshaller {
		public byte[] marshall() {
			pushInt(409);
			return super.marshall();
		}
	}

	/**
	 * Marshals just the code 409; null on failure.
	 */
	public static EventMessage createEvent409() {
		HPMarshaller m = new Event409Marshaller();
		EventMessage msg = new EventMessage();
		msg.eventType = 409;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Code-only layout, like 405 and 409.
	 */
	public static class Event410Marshaller extends HPMarshaller {
		public byte[] marshall() {
			pushInt(410);
			return super.marshall();
		}
	}

	/**
	 * Marshals just the code 410; null on failure.
	 */
	public static EventMessage createEvent410() {
		HPMarshaller m = new Event410Marshaller();
		EventMessage msg = new EventMessage();
		msg.eventType = 410;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 413 is the code then one int.
	 */
	public static class Event413Marshaller extends HPMarshaller {
		private int intValue;

		public Event413Marshaller(int param1) {
			this.intValue = param1;
		}

		public byte[] marshall() {
			pushInt(413);
			pushInt(intValue);
			return super.marshall();
		}
	}

	/**
	 * Single int after the code; null on failure.
	 */
	public static EventMessage createEvent413(int param1) {
		HPMarshaller m = new Event413Marshaller(param1);
		EventMessage msg = new EventMessage();
		msg.eventType = 413;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 302 is the code then one long via pushInt64, the same shape as 101.
	 */
	public static class Event302Marshaller extends HPMarshaller {
		private long longValue = 0;

		public Event302Marshaller(long param1) {
			this.longValue = param1;
		}

		public byte[] marshall() {
			pushInt(302);
			pushInt64(longValue);
			return super.marshall();
		}
	}

	/**
	 * One long via the 64-bit push; null on failure.
	 */
	public static EventMessage createEvent302(long param1) {
		HPMarshaller m = new Event302Marshaller(param1);
		EventMessage msg = new EventMessage();
		msg.eventType = 302;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 301 is the code then one long via pushInt64.
	 */
	public static class Event301Marshaller extends HPMarshaller {
		private long longValue = 0;

		public Event301Marshaller(long param1) {
			this.longValue = param1;
		}

		public byte[] marshall() {
			pushInt(301);
			pushInt64(longValue);
			return super.marshall();
		}
	}

	/**
	 * One long via the 64-bit push; null on failure.
	 */
	public static EventMessage createEvent301(long param1) {
		HPMarshaller m = new Event301Marshaller(param1);
		EventMessage msg = new EventMessage();
		msg.eventType = 301;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 312 is the code then two ints.
	 */
	public static class Event312Marshaller extends HPMarshaller {
		private int intValue1 = 0;
		private int intValue2 = 0;

		public Event312Marshaller(int param1, int param2) {
			this.intValue1 = param1;
			this.intValue2 = param2;
		}

		public byte[] marshall() {
			pushInt(312);
			pushInt(intValue1);
			pushInt(intValue2);
			return super.marshall();
		}
	}

	/**
	 * Two ints in call order; null on failure.
	 */
	public static EventMessage createEvent312(int param1, int param2) {
		HPMarshaller m = new Event312Marshaller(param1, param2);
		EventMessage msg = new EventMessage();
		msg.eventType = 312;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 314 is the code then one int.
	 */
	public static class Event314Marshaller extends HPMarshaller {
		private int intValue = 0;

		public Event314Marshaller(int param1) {
			this.intValue = param1;
		}

		public byte[] marshall() {
			pushInt(314);
			pushInt(intValue);
			return super.marshall();
		}
	}

	/**
	 * Single int after the code; null on failure.
	 */
	public static EventMessage createEvent314(int param1) {
		HPMarshaller m = new Event314Marshaller(param1);
		EventMessage msg = new EventMessage();
		msg.eventType = 314;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 323 is the code, three ints (with uint32_magic's long via pushInt
	 * between the first two), then new_str_len as its own int, the new_str bytes via pushBytes,
	 * and two more ints.
	 */
	public static class Event323Marshaller extends HPMarshaller {
		private int intValue1 = 0;
		private long longValue = 0;
		private int intValue2 = 0;
		private int intValue3 = 0;
		private byte[] payload = null;
		private int intValue4 = 0;
		private int intValue5 = 0;

		/**
		 * new_str_len is stored and written exactly as given, and nothing here checks it against
		 * new_str.length. A 5-byte array with new_str_len 6 would still be written as 6 followed
		 * by the five bytes.
		 */
		public Event323Marshaller(int int32_mode, long uint32_magic, int int32_version, int new_str_len, byte[] new_str, int new_int, int old_int) {
			this.intValue1 = int32_mode;
			this.longValue = uint32_magic;
			this.intValue2 = int32_version;
			this.intValue3 = new_str_len;
			this.payload = new_str;
			this.intValue4 = new_int;
			this.intValue5 = old_int;
		}

		public byte[] marshall() {
			pushInt(323);
			pushInt(intValue1);
			pushInt(longValue);
			pushInt(intValue2);
			pushInt(intValue3);
			pushBytes(payload);
			pushInt(intValue4);
			pushInt(intValue5);
			return super.marshall();
		}
	}

	/**
	 * The argument names carry straight through to the constructor in the same order, which is
	 * also the wire order.
	 */
	public static EventMessage createEvent323(int int32_mode, long uint32_magic, int int32_version, int new_str_len, byte[] new_str, int new_int, int old_int) {
		HPMarshaller m = new Event323Marshaller(int32_mode, uint32_magic, int32_version, new_str_len, new_str, new_int, old_int);
		EventMessage msg = new EventMessage();
		msg.eventType = 323;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 324 is the code then one map of byte keys to int values, written by
	 * pushMap with Integer.class as the value type.
	 */
	public static class Event324Marshaller extends HPMarshaller {
		public Map<Byte, Integer> byteIntMap = null;

		public Event324Marshaller(Map<Byte, Integer> byteIntMap) {
			this.byteIntMap = byteIntMap;
		}

		/**
		 * The entry order on the wire is whatever order pushMap iterates in, which for a HashMap
		 * is unspecified.
		 */
		public byte[] marshall() {
			pushInt(324);
			pushMap(byteIntMap, Integer.class);
			return super.marshall();
		}
	}

	/**
	 * The caller's map is held by reference and read during marshalling, so changing it from
	 * another thread while this runs is not coordinated here.
	 */
	public static EventMessage createEvent324(Map<Byte, Integer> byteIntMap) {
		HPMarshaller m = new Event324Marshaller(byteIntMap);
		EventMessage msg = new EventMessage();
		msg.eventType = 324;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 325 is the code, the int-to-int map, then the int-to-String map. Each
	 * map is tagged with its value class for pushMap.
	 */
	public static class Event325Marshaller extends HPMarshaller {
		public Map<Integer, Integer> intMap = null;
		public Map<Integer, String> stringMap = null;

		public Event325Marshaller(Map<Integer, Integer> intMap, Map<Integer, String> stringMap) {
			this.intMap = intMap;
			this.stringMap = stringMap;
		}

		public byte[] marshall() {
			pushInt(325);
			pushMap(intMap, Integer.class);
			pushMap(stringMap, String.class);
			return super.marshall();
		}
	}

	/**
	 * The two maps are written in argument order, integer values first and strings second.
	 */
	public static EventMessage createEvent325(Map<Integer, Integer> intMap, Map<Integer, String> stringMap) {
		HPMarshaller m = new Event325Marshaller(intMap, stringMap);
		EventMessage msg = new EventMessage();
		msg.eventType = 325;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 328 is the code, one int, then an int-to-int map via pushMap.
	 */
	public static class Event328Marshaller extends HPMarshaller {
		private int intValue = 0;
		public Map<Integer, Integer> intMap = null;

		public Event328Marshaller(int intValue, Map<Integer, Integer> intMap) {
			this.intValue = intValue;
			this.intMap = intMap;
		}

		public byte[] marshall() {
			pushInt(328);
			pushInt(intValue);
			pushMap(intMap, Integer.class);
			return super.marshall();
		}
	}

	/**
	 * The int precedes the map on the wire; null on failure.
	 */
	public static EventMessage createEvent328(int intValue, Map<Integer, Integer> intMap) {
		HPMarshaller m = new Event328Marshaller(intValue, intMap);
		EventMessage msg = new EventMessage();
		msg.eventType = 328;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 327 is the code then one int.
	 */
	public static class Event327Marshaller extends HPMarshaller {
		private int intValue = 0;

		public Event327Marshaller(int param1) {
			this.intValue = param1;
		}

		public byte[] marshall() {
			pushInt(327);
			pushInt(intValue);
			return super.marshall();
		}
	}

	/**
	 * Single int after the code; null on failure.
	 */
	public static EventMessage createEvent327(int param1) {
		HPMarshaller m = new Event327Marshaller(param1);
		EventMessage msg = new EventMessage();
		msg.eventType = 327;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 331 is the code, an int, the entry count, then for each entry its long
	 * key via pushInt and the holder's byte-to-int map. Two entries give code, int, 2, key1, map1,
	 * key2, map2.
	 */
	public static class Event331Marshaller extends HPMarshaller {
		private int intValue = 0;
		public Map<Long, ByteIntMapHolder> entries = null;

		/**
		 * The Integer parameter is unboxed into an int, so a null here throws
		 * NullPointerException. createEvent331 passes a primitive int, so from that path the value
		 * is never null.
		 */
		public Event331Marshaller(Integer intValue, Map<Long, ByteIntMapHolder> entries) {
			this.intValue = intValue;
			this.entries = entries;
		}

		public byte[] marshall() {
			pushInt(331);
			pushInt(intValue);
			// The count is taken from size() before iterating. It matches the loop only if the map
			// is not changed in between, and a null map throws NullPointerException here.
			pushInt(entries.size());
			for (Map.Entry<Long, ByteIntMapHolder> entry : entries.entrySet()) {
				// A null key would fail on longValue(), and a null holder on the byteIntMap access
				// one line below.
				pushInt(entry.getKey().longValue());
				pushMap(entry.getValue().byteIntMap, Integer.class);
			}
			return super.marshall();
		}
	}

	/**
	 * Box that lets Event331Marshaller keep a map of maps; its map starts null and must be set
	 * before marshalling.
	 */
	public static class ByteIntMapHolder {
		public Map<Byte, Integer> byteIntMap = null;
	}

	/**
	 * The int is boxed to match Event331Marshaller's Integer constructor and unboxed again inside
	 * it.
	 */
	public static EventMessage createEvent331(int intValue, Map<Long, ByteIntMapHolder> entries) {
		HPMarshaller m = new Event331Marshaller(intValue, entries);
		EventMessage msg = new EventMessage();
		msg.eventType = 331;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 434 is the code, the number of points, then four longs via pushInt64
	 * per TrackPoint. Three points give code, 3, then twelve longs.
	 */
	public static class Event434Marshaller extends HPMarshaller {
		public List<TrackPoint> items = null;

		/**
		 * The constructor demands an ArrayList, but the field is a plain List. A null list passes
		 * through here and fails later at items.size().
		 */
		public Event434Marshaller(ArrayList<TrackPoint> items) {
			this.items = items;
		}

		public byte[] marshall() {
			pushInt(434);
			pushInt(items.size());
			for (TrackPoint tp : items) {
				pushInt64(tp.firstLong);
				pushInt64(tp.secondLong);
				pushInt64(tp.thirdLong);
				pushInt64(tp.fourthLong);
			}
			return super.marshall();
		}
	}

	/**
	 * Every TrackPoint in the list must be non-null; a null element fails on its first field read
	 * inside the loop.
	 */
	public static EventMessage createEvent434(ArrayList<TrackPoint> tracks) {
		HPMarshaller m = new Event434Marshaller(tracks);
		EventMessage msg = new EventMessage();
		msg.eventType = 434;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Four public longs written in declaration order, with no validation.
	 */
	public static class TrackPoint {
		public long firstLong;
		public long secondLong;
		public long thirdLong;
		public long fourthLong;
	}

	/**
	 * Wire layout for event 437 is the code, three longs via pushInt64, then the duration in whole
	 * milliseconds as an int.
	 */
	public static class Event437Marshaller extends HPMarshaller {
		public long longValue1;
		public long longValue2;
		public long longValue3;
		public int milliseconds;

		public Event437Marshaller(long param1, long param2, long param3, double seconds) {
			this.longValue1 = param1;
			this.longValue2 = param2;
			this.longValue3 = param3;
			// Multiplying by 1000 and casting truncates toward zero: 1.5 gives 1500, 2.9999 gives
			// 2999, and 0.0004 gives 0. By Java's narrowing rules, NaN becomes 0, and values above
			// about 2147483.647 seconds saturate at Integer.MAX_VALUE.
			this.milliseconds = (int) (seconds * 1000);
		}

		public byte[] marshall() {
			pushInt(437);
			pushInt64(longValue1);
			pushInt64(longValue2);
			pushInt64(longValue3);
			pushInt(milliseconds);
			return super.marshall();
		}
	}

	/**
	 * seconds is converted to milliseconds once, in the constructor, before marshalling starts.
	 */
	public static EventMessage createEvent437(long longValue1, long longValue2, long longValue3, double seconds) {
		HPMarshaller m = new Event437Marshaller(longValue1, longValue2, longValue3, seconds);
		EventMessage msg = new EventMessage();
		msg.eventType = 437;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 436 is the code, an int, a boolean, then a String-to-String map via
	 * pushMap.
	 */
	public static class Event436Marshaller extends HPMarshaller {
		private int intValue = 0;
		private boolean flag = false;
		private Map<String, String> stringMap;

		public Event436Marshaller(int param1, boolean param2, Map<String, String> param3) {
			this.intValue = param1;
			this.flag = param2;
			this.stringMap = param3;
		}

		public byte[] marshall() {
			pushInt(436);
			pushInt(intValue);
			pushBool(flag);
			pushMap(stringMap, String.class);
			return super.marshall();
		}
	}

	/**
	 * The three arguments keep their order on the wire; null on failure.
	 */
	public static EventMessage createEvent436(int param1, boolean param2, Map<String, String> param3) {
		HPMarshaller m = new Event436Marshaller(param1, param2, param3);
		EventMessage msg = new EventMessage();
		msg.eventType = 436;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 423 is the code, two longs via pushInt64, an int, then a third long
	 * via pushInt64.
	 */
	public static class Event423Marshaller extends HPMarshaller {
		private long firstLong = 0;
		private long secondLong = 0;
		private int intValue = 0;
		private long thirdLong = 0;

		public Event423Marshaller(long param1, long param2, int param3, long param4) {
			this.firstLong = param1;
			this.secondLong = param2;
			this.intValue = param3;
			this.thirdLong = param4;
		}

		public byte[] marshall() {
			pushInt(423);
			pushInt64(firstLong);
			pushInt64(secondLong);
			pushInt(intValue);
			pushInt64(thirdLong);
			return super.marshall();
		}
	}

	/**
	 * ssrc, sender, seq and ssrc_to_play map in that order onto firstLong, secondLong, intValue
	 * and thirdLong, which is also the wire order.
	 */
	public static EventMessage createEvent423(long ssrc, long sender, int seq, long ssrc_to_play) {
		HPMarshaller m = new Event423Marshaller(ssrc, sender, seq, ssrc_to_play);
		EventMessage msg = new EventMessage();
		msg.eventType = 423;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 424 is the code, an int, four longs via pushInt64, four ints, then two
	 * booleans, eleven values in all in constructor order.
	 */
	public static class Event424Marshaller extends HPMarshaller {
		private int intValue1 = 0;
		private long longValue1 = 0;
		private long longValue2 = 0;
		private long longValue3 = 0;
		private long longValue4 = 0;
		private int intValue2 = 0;
		private int intValue3 = 0;
		private int intValue4 = 0;
		private int intValue5 = 0;
		private boolean flag1 = false;
		private boolean flag2 = false;

		public Event424Marshaller(int param1, long param2, long param3, long param4, long param5, int param6, int param7, int param8, int param9, boolean param10, boolean param11) {
			this.intValue1 = param1;
			this.longValue1 = param2;
			this.longValue2 = param3;
			this.longValue3 = param4;
			this.longValue4 = param5;
			this.intValue2 = param6;
			this.intValue3 = param7;
			this.intValue4 = param8;
			this.intValue5 = param9;
			this.flag1 = param10;
			this.flag2 = param11;
		}

		public byte[] marshall() {
			pushInt(424);
			pushInt(intValue1);
			pushInt64(longValue1);
			pushInt64(longValue2);
			pushInt64(longValue3);
			pushInt64(longValue4);
			pushInt(intValue2);
			pushInt(intValue3);
			pushInt(intValue4);
			pushInt(intValue5);
			pushBool(flag1);
			pushBool(flag2);
			return super.marshall();
		}

	}
	
	/**
	 * The eleven arguments pass through unchanged and in order. A null result means marshalling
	 * threw.
	 */
	public static EventMessage createEvent424(int intValue1, long longValue1, long longValue2, long longValue3, long longValue4, 
			int intValue2, int intValue3, int intValue4, int intValue5, boolean flag1, boolean flag2) {
		HPMarshaller m = new Event424Marshaller(intValue1, longValue1, longValue2, longValue3, longValue4, intValue2, intValue3, intValue4, intValue5, flag1, flag2);
		EventMessage msg = new EventMessage();
		msg.eventType = 424;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 311 is the code, two longs via pushInt64, then one int.
	 */
	public static class Event311Marshaller extends HPMarshaller {
		private long firstLong = 0;
		private long secondLong = 0;
		private int intValue = 0;

		public Event311Marshaller(long param1, long param2, int param3) {
			this.firstLong = param1;
			this.secondLong = param2;
			this.intValue = param3;
		}

		public byte[] marshall() {
			pushInt(311);
			pushInt64(firstLong);
			pushInt64(secondLong);
			pushInt(intValue);
			return super.marshall();
		}
	}

	/**
	 * The two longs come before the int on the wire, matching the argument order.
	 */
	public static EventMessage createEvent311(long param1, long param2, int param3) {
		HPMarshaller m = new Event311Marshaller(param1, param2, param3);
		EventMessage msg = new EventMessage();
		msg.eventType = 311;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 306 is the code then two ints.
	 */
	public static class Event306Marshaller extends HPMarshaller {
		private int intValue1 = 0;
		private int intValue2 = 0;

		public Event306Marshaller(int param1, int param2) {
			this.intValue1 = param1;
			this.intValue2 = param2;
		}

		public byte[] marshall() {
			pushInt(306);
			pushInt(intValue1);
			pushInt(intValue2);
			return super.marshall();
		}
	}

	/**
	 * Two ints in call order; null on failure.
	 */
	public static EventMessage createEvent306(int param1, int param2) {
		HPMarshaller m = new Event306Marshaller(param1, param2);
		EventMessage msg = new EventMessage();
		msg.eventType = 306;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Wire layout for event 307 is the code then one int. Events 308 and 309 share this shape.
	 */
	public static class Event307Marshaller extends HPMarshaller {
		private int intValue = 0;

		public Event307Marshaller(int param1) {
			this.intValue = param1;
		}

		public byte[] marshall() {
			pushInt(307);
			pushInt(intValue);
			return super.marshall();
		}
	}

	/**
	 * Single int after the code; null on failure.
	 */
	public static EventMessage createEvent307(int param1) {
		HPMarshaller m = new Event307Marshaller(param1);
		EventMessage msg = new EventMessage();
		msg.eventType = 307;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Same one-int layout as 307, with code 308.
	 */
	public static class Event308Marshaller extends HPMarshaller {
		private int intValue = 0;

		public Event308Marshaller(int param1) {
			this.intValue = param1;
		}

		public byte[] marshall() {
			pushInt(308);
			pushInt(intValue);
			return super.marshall();
		}
	}

	/**
	 * Single int after the code; null on failure.
	 */
	public static EventMessage createEvent308(int param1) {
		HPMarshaller m = new Event308Marshaller(param1);
		EventMessage msg = new EventMessage();
		msg.eventType = 308;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

	/**
	 * Same one-int layout as 307, with code 309.
	 */
	public static class Event309Marshaller extends HPMarshaller {
		private int intValue = 0;

		public Event309Marshaller(int param1) {
			this.intValue = param1;
		}

		public byte[] marshall() {
			pushInt(309);
			pushInt(intValue);
			return super.marshall();
		}
	}

	/**
	 * Single int after the code. Like every marshalling factory here, it returns null after
	 * logging if any step throws.
	 */
	public static EventMessage createEvent309(int param1) {
		HPMarshaller m = new Event309Marshaller(param1);
		EventMessage msg = new EventMessage();
		msg.eventType = 309;
		try {
			MshBuffer buffer = new MshBuffer(4096, SignalByteBufferPool.get());
			try {
				msg.payload = m.HPmarshall(buffer);
			} finally {
				buffer.freeBuffer();
			}
		} catch (Exception e) {
			Logger.i("MeidaSdk", "[InvokeEvent] exception, evtType:" + msg.eventType);
			msg = null;
		}
		return msg;
	}

}
