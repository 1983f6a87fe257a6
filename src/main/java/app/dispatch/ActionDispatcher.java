/*
 * Routes many single-method callbacks through one class: each instance pairs an int kind with a
 * target object, and most methods switch on kind to decide how to cast the target and the argument
 * before forwarding to them. The routed actions cover media player and session events, codec
 * matching, time-to-index conversion, window insets for the main activity and the player sheet,
 * display refresh timing and fast-scroll touch handling. Each branch casts without checking, so a
 * kind paired with a target of the wrong type fails with a ClassCastException when that branch
 * runs.
 */
package app.dispatch;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;

import e2.t_2;

import i6.r0_2;

import java.util.WeakHashMap;
import java.util.regex.Pattern;

import l1.q0_2;
import l1.u_2;
import l1.x0_2;
import l1.z0_2;

import app.media.session.a5_2;
import app.media.session.b0_2;
import app.media.session.b1_2;
import app.media.session.b5_2;
import app.media.session.c3_2;
import app.media.session.d0_2;
import app.media.session.d3_2;
import app.media.session.d5_2;
import app.media.session.e2_2;
import app.media.session.h4_2;
import app.media.session.k4_2;
import app.media.session.l4_2;
import app.media.session.m4_2;
import app.media.session.n1_2;
import app.media.session.p1_2;
import app.media.session.p2_2;
import app.media.session.q2_2;
import app.media.session.t4_2;

import m6.s_2;

import n0.e1_2;
import n0.p0_2;
import n0.s2_2;
import n0.x_2;

import o0.z_2;

import o1.m_2;
import o1.p_2;

import org.miriren.gramophone.logic.GramophonePlaybackService;
import org.miriren.gramophone.ui.MainActivity;
import org.miriren.gramophone.ui.components.PlayerBottomSheet;

import u1.c0_2;
import u1.h0_2;

import x1.o_2;

import y1.w_2;
import y1.y_2;

/**
 * Implements several callback interfaces at once; {@link #kind} selects which action is run
 * on {@link #target}.
 */
public final class ActionDispatcher implements r1.i_2, m_2, o1.e_2, w_2, g2.g_2,

  n1_2, c3_2, k4_2, h4_2, z_2, o0.d_2, x_2  {
  /**
   * Values not matched by a case fall into that method's default branch, so the same kind can mean
   * different target types in different methods.
   */
  public final int kind;
  public final Object target;

  public ActionDispatcher(final int kind, final Object target){
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void a(final p2_2 player, final int events) {
    // Ignores both events and the target, and only calls y on the player.
    player.y();
  }

  @Override
  public final void b(final Object resultSender) {
  switch ( kind ) {
    case 5: {
      final Exception error = ( ( Exception ) ( this.target ) );
      final o_2 dispatcher = ( ( o_2 ) ( resultSender ) );
      dispatcher.e( error );
      break;
    }
    case 10: {
      final b3.h_2 handler = ( ( b3.h_2 ) ( this.target ) );
      final b3.a_2 input = ( ( b3.a_2 ) ( resultSender ) );
      // Calling getClass() here only forces a NullPointerException on a null target before d is
      // changed.
      handler.getClass();
      final b3.g_2 entry = new b3.g_2( input.b, y_2.n( input.c, input.a ) );
      handler.d.add( entry );
      // The entry is always kept in d, but it is passed to b right away only when k holds the
      // sentinel Long.MIN_VALUE + 1 or the entry's b is at or after k.
      if ( ( ( handler.k == -9223372036854775807L ) || ( input.b >= handler.k ) ) ) {
        handler.b( entry );
      }

      break;
    }
    case 11: {
      final r0_2 receiver = ( ( r0_2 ) ( this.target ) );
      final b3.a_2 input = ( ( b3.a_2 ) ( resultSender ) );
      receiver.B0( input );
      break;
    }
    case 13: {
      final d0_2 owner = ( ( d0_2 ) ( this.target ) );
      final b0_2 entry = ( ( b0_2 ) ( resultSender ) );
      owner.getClass();
      entry.d();
      break;
    }
    // Kind 5, 10, 11 and 13 aside, the target is taken as a Surface and handed to the callback's
    // m.
    default: {
      final Surface surface = ( ( Surface ) ( this.target ) );
      final t4_2 callback = ( ( t4_2 ) ( resultSender ) );
      callback.m( surface );
      break;
    }
  }
  }

  @Override
  public final void c(
    final Object currentId
  ) {
  switch ( kind ) {
    case 2: {
      final h0_2 source = ( ( h0_2 ) ( this.target ) );
      final z0_2 listener = ( ( z0_2 ) ( currentId ) );
      // Kind 2 forwards the L field reached through the source's a, not the source itself.
      listener.i( source.a.L );
      break;
    }
    case 3: {
      final q0_2 parameters = ( ( q0_2 ) ( this.target ) );
      final z0_2 listener = ( ( z0_2 ) ( currentId ) );
      listener.K( parameters );
      break;
    }
    default: {
      final n1.c_2 cues = ( ( n1.c_2 ) ( this.target ) );
      final z0_2 listener = ( ( z0_2 ) ( currentId ) );
      listener.L( cues );
      break;
    }
  }
  }

  @Override
  public final long d(
    final long timeUs
  ) {
    final g2.w_2 metadata = ( ( g2.w_2 ) ( this.target ) );
    // Scales microseconds by rate e, for example 500000 µs at e = 44100 gives 22050, then passes
    // that with 0 and j - 1 to i.
    return o1.d0_2.i( ( ( timeUs * metadata.e ) / 1000000L ), 0L,
                       ( metadata.j - 1L ) );
    }

  @Override
  public final Object e(
    final d3_2 playerService,
    final q2_2 info,
    final int seq
  ) {
    switch ( kind ) {
      case 18: {
        playerService.u( info );
        ( ( GramophonePlaybackService ) ( playerService.e ) ).getClass();
        return c0_2.L( new b5_2( -6 ) );
      }
      case 20: {
        final e2_2 session = ( ( e2_2 ) ( playerService ) );
        final p1_2 command = ( ( p1_2 ) ( this.target ) );
        return session.B( info, command );
      }
      default: {
        final h4_2 handler = ( ( h4_2 ) ( this.target ) );
        final s_2 result;
        // Both paths return s_2.m; only when l() is false are the handler's f and the P0 call with
        // b5_2(0) run.
        if ( playerService.l() ) {
          result = s_2.m;
        } else {
          handler.f( info, playerService.s );
          l4_2.P0( info, seq, new b5_2( ( 0 ) ) );
          result = s_2.m;
        }

        return result;
      }
    }
  }

  /**
   * Ignores info and passes resultSender to the target's b, so the target must implement o1.e_2.
   */
  @Override
  public final void f(final q2_2 info, final t4_2 resultSender) {
    ((o1.e_2)target).b(resultSender);
  }

  @Override
  public final int g(final Object candidate) {
    final y1.m_2 codec = ( ( y1.m_2 ) ( candidate ) );
    final u_2 format = ( ( u_2 ) ( target ) );
    final Pattern pattern = y1.x_2.a;
    codec.getClass();
    // Scores 1 only when the codec's b matches the format's w or the value y1.x_2.b derives from
    // the format, and c(format, false) also accepts it; otherwise 0.
    return ( ( codec.b.equals( format.w )
                 || codec.b.equals( y1.x_2.b( format ) ) )
    && codec.c( format, false ) ) ? 1 : 0;
    }

  @Override
  public final void h(final b1_2 sessionTask) {
    final d0_2 owner = sessionTask.a;
    switch ( kind ) {
      case 14: {
        final m3.i_2 result = ( ( m3.i_2 ) ( target ) );
        // A non-null v means a result was already applied, so a second one closes the owner
        // through a() instead of overwriting state.
        if ( sessionTask.v != null ) {
          p_2.d( "Cannot be notified about the connection result many times. Probably a bug or malicious app." );
          owner.a();
        } else {
          sessionTask.v = result.n;
          sessionTask.p = result.p;
          sessionTask.q = result.q;
          sessionTask.r = result.r;
          // The command set built from q and r feeds both s and the o computed next, so q and r
          // must be assigned first.
          final x0_2 commands = b1_2.S0( sessionTask.q, sessionTask.r );
          sessionTask.s = commands;
          sessionTask.o = m3.c_2.h( result.u, sessionTask.p, commands );
          sessionTask.n = result.t;
          try {
            // If the remote binder is already dead, linkToDeath throws, the owner is closed and
            // the method returns before k is built or T0 is called.
            result.n.asBinder().linkToDeath( sessionTask.g, 0 );
          } catch ( RemoteException e ) {
            owner.a();
            return;
          }
          final d5_2 token = sessionTask.e;
          // Merges values from the existing token's l with the l, m, n and s fields of the new
          // result.
          sessionTask.k = new d5_2( token.l.a(), result.l, result.m, token.l.i(), result.n, result.s );
          owner.T0();
        }
        break;
      }
      case 15: {
        final Bundle extras = ( ( Bundle ) ( target ) );
        // Extras are posted to the owner only while K0() is true; otherwise they are dropped.
        if ( sessionTask.K0() ) {
          owner.U0( new v1.s_2( sessionTask, extras, 20 ) );
        }
        break;
      }
      default: {
        final a5_2 update = ( ( a5_2 ) ( target ) );
        // Applied only when K0() is true and j is empty, and then only if update.n is greater than
        // the current n and m4_2.a agrees: with a current n of 3, an update with n = 5 is merged,
        // while one with n = 3 is ignored.
        if ( ( sessionTask.K0() && sessionTask.j.isEmpty() ) ) {
          final a5_2 current = sessionTask.n.n;
          if ( ( ( current.n < update.n ) && m4_2.a( update, current ) ) ) {
            sessionTask.n = sessionTask.n.t( update );
          }
        }
        break;
      }
    }
  }

  @Override
  public final void i(final r1.j_2 listener) {
    
    switch ( kind ) {
      case 0: {
        final b_2 owner = ( ( b_2 ) ( target ) );
        owner.n( ( ( r1.m_2 ) ( listener ) ) );
        break;
      }
      default: {
        final c3.i_2 decoder = ( ( c3.i_2 ) ( target ) );
        final b3.j_2 buffer = ( ( c3.h_2 ) ( listener ) );
        decoder.getClass();
        // The buffer's i() runs before it is put back into the decoder's b.
        buffer.i();
        decoder.b.add( buffer );
        break;
      }
    }
  }

  @Override
  public final boolean j(final View view) {
    return ( ( BottomSheetDragHandleView ) ( target ) ).b();
  }

  @Override
  public final s2_2 y(
    final View view,
    final s2_2 windowInsets
  ) {
    final n0.p2_2 insets = windowInsets.a;
    
    switch ( kind ) {
      case 27: {
        final MainActivity activity = ( ( MainActivity ) ( this.target ) );
        q5.j_2.g( "this$0", activity );
        q5.j_2.g( "view", view );
        // Inset type 2 is the one the check message names as navigation bars; only its left and
        // bottom values become padding.
        final g0.c_2 navBars = insets.f( 2 );
        q5.j_2.f( "insets.getInsets(WindowI…at.Type.navigationBars())", navBars );
        final View navView = activity.navigationView;
        navView.setPadding( navBars.a, 0, 0, navBars.d );
        // The view is given the result of windowInsets.f(), while the unchanged windowInsets are
        // returned to the caller.
        view.onApplyWindowInsets(windowInsets.f());
        return windowInsets;
      }
      default: {
        final PlayerBottomSheet sheet = ( ( PlayerBottomSheet ) ( this.target ) );
        q5.j_2.g( "this$0", sheet );
        q5.j_2.g( "view", view );
        view.onApplyWindowInsets( ( windowInsets.f() ) );
        final WeakHashMap viewCompatState = e1_2.a;
        if ( ( p0_2.c( sheet ) && !( sheet.isLayoutRequested() ) ) ) {
          final g0.c_2 navBars = insets.f( 2 );
          q5.j_2.f( "insets.getInsets(WindowI…at.Type.navigationBars())", navBars );
          final g0.c_2 statusBars = insets.f( 1 );
          q5.j_2.f( "insets.getInsets(WindowI…Compat.Type.statusBars())", statusBars );
          final View peekView = sheet.peekView;
          final int bottomInset = navBars.d;
          peekView.setPadding( 0, 0, 0, bottomInset );
          final int topInset = statusBars.b;
          // The expanded view also takes the status-bar top inset, while the peek view only gets
          // the bottom one.
          sheet.expandedView.setPadding( 0, topInset, 0, bottomInset );
          // Width is measured EXACTLY at the sheet width, and height spec 0 is UNSPECIFIED, so the
          // measured height includes the new bottom padding before it reaches J.
          peekView.measure( android.view.View.MeasureSpec.makeMeasureSpec( sheet.getWidth(), 1073741824 ), 0 );
          final BottomSheetBehavior behavior = sheet.behavior;
          if ( ( behavior != null ) ) {
            behavior.J( peekView.getMeasuredHeight() );
          }

        } else {
          // Not laid out yet: apply the insets after the next layout pass.
          sheet.addOnLayoutChangeListener( new a6.g_2( windowInsets, sheet ) );
        }
        break;
      }
    }
    
    return windowInsets;
  }

  public final void
  updateRefreshRate( final Display display ) {
    // Sets k to nanoseconds per frame and l to 80% of that: at 60 Hz, k is 16666666 and l is
    // 13333333. With no display, both take the sentinel Long.MIN_VALUE + 1.
    final t_2 helper = ( t_2 ) ( this.target );
    long threshold = -9223372036854775807L;
    if ( display != null ) {
      helper.k = ( ( long)( (1.0E9d) / display.getRefreshRate()) );
      threshold = ( ( 80L * helper.k ) / 100L );
    } else {
      p_2.h( "Unable to query display refresh rate" );
      helper.k = -9223372036854775807L;
    }

    helper.l = threshold;
  }

  public final boolean handleTouch(final Object event){

    // Reports false while m is off; otherwise the return value is t, the dragging flag as set
    // after this event.
    final u7.h_2 scroller = ( u7.h_2 ) ( target );
    final MotionEvent motionEvent = ( MotionEvent ) (event);
    boolean ret = false;
    if ( scroller.m ) {
      final float x = motionEvent.getX();
      final float y = motionEvent.getY();
      final Rect bounds = scroller.a();
      final int action = motionEvent.getAction();
      final View thumb = scroller.k;
      // 0: down, 1: up, 2: move, 3: cancel
      if ( action == 0 ) {
        scroller.o = x;
        scroller.p = y;
        // A press starts a drag only on a visible thumb, with alpha above zero, that contains the
        // point; r and s store the anchor y and the starting position n.
        if ( ( thumb.getAlpha() > 0.0F ) && scroller.d( thumb, x, y ) ) {
          scroller.r = y;
          scroller.s = scroller.n;
          scroller.h( true );
        }
      } else if ( action == 1 ) {
        scroller.h( false );
      } else if ( action == 2 ) {
        // A move starts a drag only when none is active, the press landed inside j, and the
        // vertical travel from the press exceeds the threshold b.
        if ( ( !( scroller.t ) && scroller.d( scroller.j, scroller.o, scroller.p ) ) && ( Math.abs( ( y - scroller.p ) ) > ( scroller.b ) ) ) {
          if ( scroller.d( thumb, scroller.o, scroller.p ) ) {
            scroller.r = scroller.q;
            scroller.s = scroller.n;
          } else {
            scroller.r = y;
            // A press off the thumb jumps so the thumb is centred on the finger: y = 300, top =
            // 100 and i = 40 give s = 180.
            scroller.s = ( int ) ( y - bounds.top - ( ( scroller.i ) / 2.0F ) );
            scroller.g( scroller.s );
          }

          scroller.h( true );
        }

        if ( scroller.t ) {
          // While dragging, the position is the start s shifted by the distance moved from the
          // anchor r.
          scroller.g( ( scroller.s + ( int ) ( y - ( scroller.r ) ) ) );
        }

      } else if ( action == 3 ) {
        scroller.h( false );
      }

      // q always holds the previous event's y, which the thumb branch above uses as its anchor.
      scroller.q = y;
      ret = scroller.t;
    }

    return ret;
  }
}
