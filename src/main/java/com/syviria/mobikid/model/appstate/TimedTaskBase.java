package com.syviria.mobikid.model.appstate;

import android.app.Activity;
import android.os.Handler;

import com.syviria.framework.fragments.MainManagerProvider;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.framework.utils.concurrent.BackgroundTask;
import com.syviria.framework.utils.concurrent.MessageDispatcher;
import com.syviria.framework.utils.concurrent.MessageListener;
import com.syviria.framework.utils.network.ConnectivityListener;
import com.syviria.framework.utils.network.NetworkConnectivity;
import com.syviria.mobikid.launcher.MainManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *	Klasa bazowa, z której dziedziczą inne zadania realizowane przez timer.
 *	Usuwa powtarzalny kod zintegrowany z definicją zadań wykonywanych
 *	przez proces w tle i ustalaniem wartości czasu do aktualizacji
 *	wyniku działania procesu
 */
public abstract class TimedTaskBase<S, P, V> {
	private static final boolean DEBUG = FrameworkConfig.DEBUG_TIMED_TASK;
	final NetworkConnectivity network;
	/**
	 * Created in a field initializer, so it already exists when the constructor starts the
	 * dispatcher.
	 */
	protected ConnectivityListener networkListener = new NetworkListener(this);
	// obsługa komunikatów
	private MessageListener messageHandler = new TaskMessageHandler(this);
	protected Activity activity;
	/**
	 * Stays null until TaskMessageHandler receives the dispatcher in a message with what ==
	 * Integer.MIN_VALUE. cancel, DelayedRequest and DelayedStart all use it.
	 */
	protected MessageDispatcher handler;
	protected boolean ready;
	// parametry wykonywanego procesu
	private S[] params;
	// interwały komunikacji z serwerem
	protected Map<Integer, Integer> intervals;
	// wykonawca zadania
	protected BackgroundTask<S, P, V> worker;

	// konstruktor
	public TimedTaskBase(Activity act) {
		activity = act;
		MainManager helper;

		// With a null activity, network stays null and waiting for connectivity is skipped.
		if (activity != null) {
			helper = ((MainManagerProvider) activity).getMainManager();
		} else {
			helper = null;
		}

		network = (helper != null) ? helper.getNetwork() : null;
		// The dispatcher reaches TaskMessageHandler, which stores it in handler.
		MessageDispatcher.start("tag", true, messageHandler);
	}

	// zakończenie obsługi
	public final void cancel() {
		// Message 1 stops the timers and calls cleanup. Exceptions, such as handler still being
		// null, are swallowed.
		try {
			handler.sendEmptyMessage(1);
		} catch (Throwable t) {
		}
	}

	// metoda ustawiająca interwały komunikacji. Dla każdego wpisu:
	// klucz - liczba powtórzeń, po której następuje przejście do kolejnego
	//         interwału (-1 bez ograniczenia)
	// wartość - odstęp czasu pomiędzy kolejnymi wykonaniami w ms
	public final void setIntervals(Map<Integer, Integer> input) {
		// The caller's map is filtered in place. Intervals are walked in the map's own iteration
		// order, so a HashMap does not keep insertion order.
		intervals = input;
		if (intervals == null) {
			// gdy nie ustawiono interwałów, używana jest pusta mapa
			intervals = new HashMap<Integer, Integer>();
		} else {
			Iterator<Map.Entry<Integer, Integer>> iterator = intervals.entrySet()
					.iterator();

			Map.Entry<Integer, Integer> entry = null;
			while (iterator.hasNext()) {
				// jeśli obiekt nie ma ustawionych
				entry = iterator.next();
				// Entries with a null key or value, or a value under 50 ms, are removed.
				if ((entry.getKey() == null) || (entry.getValue() == null)) {
					// tudzież zbyt krótkich interwałów komunikacji
					iterator.remove();
				} else if (entry.getValue() < 50) {
					// jest usuwany z listy
					iterator.remove();
				}
			}
		}
		// Message 2 builds the interval iterator after 250 ms. new Handler() requires a thread
		// with a Looper.
		new Handler().postDelayed(new DelayedRequest(this), 250);
	}

	// ustalanie gotowości do zarządzania procesem
	public final void markReady(boolean value) {
		ready = value;
	}

	// metoda uruchamiająca wykonanie procesu
	public final void start(S... args)
	{
		params = args;
		// The 500 ms delay lets the 250 ms DelayedRequest from setIntervals run first when both
		// are called together. That way message 0 finds the iterator.
		new Handler().postDelayed(new DelayedStart(this), 500);
	}

	// uruchomienie wykonawcy zadania
	protected final void startWork() {
		// A fresh worker is created for every run.
		worker = createTask();
		worker.execute(params);
	}

	// metoda wywoływana po zakończeniu obsługi powiązanej z procesem
	protected final void cleanup() {
		// After handler is released and nulled, a second call skips the release. All exceptions
		// are swallowed.
		try {
			MainManager helper;
			NetworkConnectivity network;

			if (activity != null) {
				helper = ((MainManagerProvider) activity).getMainManager();
			} else {
				helper = null;
			}

			if (helper != null) {
				network = helper.getNetwork();
			} else {
				network = null;
			}

			if (network != null) {
				network.removeListener(networkListener);
			}
			if (networkListener != null) {
				networkListener = null;
			}

			// zwolnienie obsługi komunikatów
			if (handler != null) {
				handler.release();
				handler = null;
			}
			if (messageHandler != null) {
				messageHandler = null;
			}
		} catch (Throwable t) {
		}
	}

	// metoda do utworzenia nowego zadania, która powinna być zaimplementowana przez
	// klasę potomną
	protected abstract BackgroundTask createTask();

}
