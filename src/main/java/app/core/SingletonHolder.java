package app.core;

public class SingletonHolder {
    public static volatile SingletonHolder instance;

    public static SingletonHolder getInstance() {
        // Checked again under the lock so that racing threads create only one instance.
        if (instance == null) {
            synchronized (SingletonHolder.class) {
                if (instance == null) {
                    instance = new SingletonHolder();
                }
            }
        }
        return instance;
    }
}
