// Stand-in: an empty type of the ad network SDK that com/mbridge/msdk/video/signal/a_2.java names;
// no registry here serves that SDK, and nothing in the app calls it.
package videolistener;

public interface VideoProgressListener {
}
