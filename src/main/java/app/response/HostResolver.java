package app.response;

import java.net.InetAddress;
import java.util.List;

import app.common.FileUtils;

public interface HostResolver {
    /** {@code hostname} 의 IP 주소 목록을 반환합니다. */
    List<InetAddress> lookup(String hostname);

    /**
     * Implicitly static and final; one shared instance.
     */
    FileUtils SYSTEM = new FileUtils();
}
