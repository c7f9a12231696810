/*
 * Checks that the ConcurrentUtils factories and DeclarativeSynchronizer wrap a resource behind an
 * interface proxy. Calls are forwarded under no lock, a monitor, a lock or a read-write lock. The
 * resource is made eagerly, or lazily through an Initializer run only once. It can be replaced or
 * destroyed behind the same proxy, and a replacement waits for calls still running on the old
 * resource.
 */
package com.syvelio.concurrent;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.junit.Test;

public class ConcurrentUtilsTest {

	/**
	 * Only interfaces can be proxied. reset carries WithWriteLock, so read-write policies run it
	 * under the write lock and next under the read lock.
	 */
	public interface Counter {
		int next();

		@WithWriteLock
		void reset();
	}

	public static class SimpleCounter implements Counter {
		final AtomicInteger value;

		SimpleCounter(int start) {
			value = new AtomicInteger(start);
		}

		@Override
		public int next() {
			return value.incrementAndGet();
		}

		@Override
		public void reset() {
			value.set(0);
		}
	}

	@Test
	public void everyPolicyEagerAndLazyReachesTheResource() {
		AtomicInteger initialized = new AtomicInteger();
		// Counts how often the resource is built, to show when and how many times lazy proxies
		// initialize.
		Initializer<Counter> lazy = () -> {
			initialized.incrementAndGet();
			return new SimpleCounter(10);
		};
		List<Counter> eager = new ArrayList<Counter>();
		eager.add(ConcurrentUtils.noOpResource(Counter.class, new SimpleCounter(10)));
		eager.add(ConcurrentUtils.synchronizedResource(Counter.class, new SimpleCounter(10)));
		eager.add(ConcurrentUtils.lockedResource(Counter.class, new SimpleCounter(10)));
		eager.add(ConcurrentUtils.readWriteLockedResource(Counter.class, new SimpleCounter(10)));
		eager.add(ConcurrentUtils.synchronizedResource(Counter.class, new SimpleCounter(10), new Object()));
		eager.add(ConcurrentUtils.lockedResource(Counter.class, new SimpleCounter(10), new ReentrantLock()));
		eager.add(ConcurrentUtils.readWriteLockedResource(Counter.class, new SimpleCounter(10), new ReentrantReadWriteLock()));
		// Starting at 10, next gives 11; after reset to 0 it gives 1, for every policy and lock.
		for (Counter counter : eager) {
			assertEquals(11, counter.next());
			counter.reset();
			assertEquals(1, counter.next());
		}

		List<Counter> lazies = new ArrayList<Counter>();
		lazies.add(ConcurrentUtils.noOpResource(Counter.class, lazy));
		lazies.add(ConcurrentUtils.synchronizedResource(Counter.class, lazy));
		lazies.add(ConcurrentUtils.lockedResource(Counter.class, lazy));
		lazies.add(ConcurrentUtils.readWriteLockedResource(Counter.class, lazy));
		lazies.add(ConcurrentUtils.synchronizedResource(Counter.class, lazy, new Object()));
		lazies.add(ConcurrentUtils.lockedResource(Counter.class, lazy, new ReentrantLock()));
		lazies.add(ConcurrentUtils.readWriteLockedResource(Counter.class, lazy, new ReentrantReadWriteLock()));
		assertEquals("nothing is made before the first call", 0, initialized.get());
		for (Counter counter : lazies) {
			assertEquals(11, counter.next());
			assertEquals(12, counter.next());
		}
		// The one Initializer is shared by seven proxies, and each proxy builds its own resource
		// once, so the count is seven.
		assertEquals("one initialization per proxy", lazies.size(), initialized.get());
	}

	@Test
	public void lazyInitializerRunsOnceUnderRacingCalls() throws Exception {
		AtomicInteger initialized = new AtomicInteger();
		Initializer<Counter> initializer = () -> {
			initialized.incrementAndGet();
			return new SimpleCounter(0);
		};
		Counter counter = ConcurrentUtils.synchronizedResource(Counter.class, initializer);
		List<Thread> threads = new ArrayList<Thread>();
		for (int i = 0; i < 8; i++)
			threads.add(new Thread(() -> counter.next()));
		for (Thread thread : threads)
			thread.start();
		for (Thread thread : threads)
			thread.join();
		assertEquals(1, initialized.get());
		assertEquals(9, counter.next());
	}

	@Test
	public void sharedLocksGuardTheCalls() throws Exception {
		ReentrantReadWriteLock rw = new ReentrantReadWriteLock();
		Counter counter = ConcurrentUtils.readWriteLockedResource(Counter.class, new SimpleCounter(0), rw);
		// The test itself holds the read lock. A reader can still share it, but the WithWriteLock
		// reset must wait for the write lock until it is released.
		rw.readLock().lock();
		Thread writer = new Thread(counter::reset);
		Thread reader = new Thread(counter::next);
		try {
			reader.start();
			reader.join(2000);
			assertFalse("readers share the lock", reader.isAlive());
			writer.start();
			writer.join(200);
			assertTrue("a WithWriteLock method waits for the readers", writer.isAlive());
		} finally {
			rw.readLock().unlock();
		}
		writer.join(2000);
		assertFalse(writer.isAlive());

		ReentrantLock lock = new ReentrantLock();
		Counter locked = ConcurrentUtils.lockedResource(Counter.class, new SimpleCounter(0), lock);
		// With the given lock held by the test, a call through the proxy blocks until the lock is
		// freed.
		lock.lock();
		Thread caller = new Thread(locked::next);
		try {
			caller.start();
			caller.join(200);
			assertTrue("a call waits for the shared lock", caller.isAlive());
		} finally {
			lock.unlock();
		}
		caller.join(2000);
		assertFalse(caller.isAlive());
	}

	@Test
	public void resourceReplacedAndDestroyedBehindTheSameProxy() {
		for (Class<? extends BasePolicy> policy : java.util.Arrays.asList(NoOpPolicy.class, SynchronizedPolicy.class,
				LockPolicy.class, ReadWriteLockPolicy.class)) {
			// Each policy class is run through the same life cycle: unset, set, replaced,
			// destroyed and set again.
			DeclarativeSynchronizer<Counter> ds = new DeclarativeSynchronizer<Counter>(Counter.class, policy);
			// Asking for the proxy before any resource is set is refused.
			assertThrows(IllegalStateException.class, ds::getSynchronizedResource);
			SimpleCounter first = new SimpleCounter(0);
			ds.setResource(null, () -> first);
			Counter proxy = ds.getSynchronizedResource();
			assertTrue(ds.isInitialized());
			assertEquals(1, proxy.next());

			List<Counter> destroyed = new ArrayList<Counter>();
			// Replacing hands the previous resource to the destroyer, and the same proxy now
			// reaches the new counter: 100 + 1 = 101.
			ds.setResource(destroyed::add, () -> new SimpleCounter(100));
			assertEquals(101, proxy.next());
			assertEquals(1, destroyed.size());
			assertSame(first, destroyed.get(0));

			ds.destroy(destroyed::add);
			assertTrue(ds.isDestroyed());
			assertEquals(2, destroyed.size());
			// After destroy, calls through the proxy fail with this message until a new resource
			// is set.
			IllegalStateException e = assertThrows(IllegalStateException.class, proxy::next);
			assertEquals("Resource is not available.", e.getMessage());

			// Setting a resource again after destroy makes the old proxy work again: 5 + 1 = 6.
			ds.setResource(null, () -> new SimpleCounter(5));
			assertEquals(6, proxy.next());
		}
	}

	@Test
	public void misuseIsRefused() throws Throwable {
		// A class instead of an interface is rejected when the synchronizer is built.
		assertThrows(IllegalArgumentException.class,
				() -> new DeclarativeSynchronizer<SimpleCounter>(SimpleCounter.class, NoOpPolicy.class));
		DeclarativeSynchronizer<Counter> ds = new DeclarativeSynchronizer<Counter>(Counter.class);
		assertThrows(IllegalArgumentException.class, () -> ds.setResource(null, null));
		assertThrows(IllegalArgumentException.class, () -> ds.destroy(null));
		// An initializer that returns null fails with NullPointerException when the resource is
		// set.
		assertThrows(NullPointerException.class, () -> ds.setResource(null, () -> null));

		// With these flags, a plain method still runs, but the WithWriteLock method and
		// runInWriteMode both throw.
		NoOpPolicy panic = new NoOpPolicy(new SimpleCounter(0), false, true);
		assertEquals(1, panic.invoke(Counter.class.getMethod("next"), null));
		assertThrows(RuntimeException.class, () -> panic.invoke(Counter.class.getMethod("reset"), null));
		assertThrows(RuntimeException.class, () -> panic.runInWriteMode(() -> { }));
	}

	@Test
	public void replaceWaitsForRunningCalls() throws Exception {
		// The cast picks the constructor with an Object parameter.
		DeclarativeSynchronizer<Counter> ds = new DeclarativeSynchronizer<Counter>(Counter.class, (Object) null);
		java.util.concurrent.CountDownLatch inCall = new java.util.concurrent.CountDownLatch(1);
		java.util.concurrent.CountDownLatch release = new java.util.concurrent.CountDownLatch(1);
		// The resource's next signals that it has started and then blocks until release. This
		// keeps a call in progress on the old resource.
		ds.setResource(null, () -> new SimpleCounter(0) {
			@Override
			public int next() {
				inCall.countDown();
				try {
					release.await();
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
				return super.next();
			}
		});
		Counter proxy = ds.getSynchronizedResource();
		Thread caller = new Thread(proxy::next);
		caller.start();
		assertTrue(inCall.await(2, TimeUnit.SECONDS));
		AtomicInteger destroyedWhileRunning = new AtomicInteger(-1);
		// The destroyer records 1 if the blocked call is still running when the old resource is
		// destroyed, and 0 if not.
		Thread replacer = new Thread(() -> ds.setResource(old -> destroyedWhileRunning.set(caller.isAlive() ? 1 : 0),
				() -> new SimpleCounter(50)));
		replacer.start();
		replacer.join(200);
		assertTrue("the replace waits while a call runs on the old resource", replacer.isAlive());
		release.countDown();
		replacer.join(2000);
		// 0 shows that the replacement destroyed the old counter only after the running call
		// finished. The next call then reaches the new one: 50 + 1 = 51.
		assertEquals(0, destroyedWhileRunning.get());
		assertEquals(51, proxy.next());
	}
}
