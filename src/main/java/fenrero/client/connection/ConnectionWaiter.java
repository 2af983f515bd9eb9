package fenrero.client.connection;

/**
 * Waits in the background for the manager to connect, then runs the task.
 */
public class ConnectionWaiter implements Runnable {
        public final BinderPoolManager manager;
        public final BinderPoolManager.Task callback;
        public ConnectionWaiter(BinderPoolManager manager, BinderPoolManager.Task callback) {
            this.manager = manager;
            this.callback = callback;
        }

        // Polls the connection state up to ten times; a failed bind (state 3) aborts without running the task.
        @Override
        public void run() {
            // Ten 100 ms polls give about one second; on timeout the task is skipped.
            int attemptsLeft = 10;
            int currentState;
            do {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                currentState = this.manager.state;
                if (currentState == 3) {
                    return;
                }

                --attemptsLeft;
            } while (currentState != 2 && attemptsLeft > 0);

            // Runs only if state 2 was seen, at the last poll too; the extra 200 ms pause precedes
            // the task.
            if (currentState == 2) {
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                this.callback.run();
            }
        }
    }
