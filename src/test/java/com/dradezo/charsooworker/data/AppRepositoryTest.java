/*
 * Robolectric tests of AppRepository's requests against TestBackend: the success and failure
 * states of the LiveData it returns, the bearer header on requests that need the session, and the
 * exact form and multipart bodies sent. The repository is a shared singleton, so each test relies
 * only on the replies it queues itself.
 */
package com.dradezo.charsooworker.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import com.dradezo.charsooworker.TestBackend;
import com.dradezo.charsooworker.data.model.City;
import com.dradezo.charsooworker.data.remote.Resourse;
import com.dradezo.charsooworker.data.remote.model.DataResponse;
import com.dradezo.charsooworker.data.repository.AppRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AppRepositoryTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private final AppRepository repository = AppRepository.Companion.getInstance();

    /**
     * Observing makes the LiveData active; idling then delivers the answer, and the value read
     * back is the latest state.
     */
    private static <T> Resourse<T> last(LiveData<Resourse<T>> live) {
        live.observeForever(r -> { });
        TestBackend.idle();
        return live.getValue();
    }

    @Test
    public void successCarriesTheParsedBody() throws Exception {
        backend.reply("{\"data\":[{\"city_name\":\"تهران\"},{\"city_name\":\"شیراز\"}]}");
        LiveData<Resourse<DataResponse<City>>> live = repository.getCities();
        // The LiveData is LOADING right away, before any reply is handled.
        assertEquals(Resourse.Status.LOADING, live.getValue().status);

        Resourse<DataResponse<City>> result = last(live);
        assertEquals(Resourse.Status.SUCCESS, result.status);
        assertEquals("شیراز", result.data.getData().get(1).getCity_name());
        assertEquals("/getCities", backend.take().getPath());
    }

    @Test
    public void failuresPublishAnError() throws Exception {
        backend.reply(500, "{}");
        // A 500 reply gives ERROR and no data.
        Resourse<?> refused = last(repository.getStatistics());
        assertEquals(Resourse.Status.ERROR, refused.status);
        assertNull(refused.data);

        // Stopping the server makes the next request fail to connect, which gives ERROR with the
        // connection-failure message.
        backend.server.shutdown();
        Resourse<?> unreachable = last(repository.getStore());
        assertEquals(Resourse.Status.ERROR, unreachable.status);
        assertEquals("اشکالی در ارتباط با سرور پیش آمد", unreachable.message);
    }

    @Test
    public void tokenedRequestsCarryTheSavedSession() throws Exception {
        backend.logIn("tok-42");
        backend.reply(200, "");
        last(repository.acceptOrder("G7"));
        RecordedRequest request = backend.take();
        assertEquals("Bearer tok-42", request.getHeader("Authorization"));

        backend.reply("{}");
        last(repository.getCities());
        // getCities sends no Authorization header even when a session is saved.
        assertNull(backend.take().getHeader("Authorization"));
    }

    @Test
    public void formsAndUploadsReachTheServerAsSent() throws Exception {
        backend.reply(200, "");
        // The first argument is the latitude and the second the longitude: they are posted as
        // lat=35.7 and lan=51.4.
        repository.sendPosition("35.7", "51.4");
        RecordedRequest position = backend.take();
        assertEquals("/personal/position", position.getPath());
        assertEquals("lan=51.4&lat=35.7", position.getBody().readUtf8());

        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        backend.reply(200, "");
        last(repository.uploadProfilePhoto(photo));
        RecordedRequest upload = backend.take();
        assertTrue(upload.getHeader("Content-Type").startsWith("multipart/form-data"));
        String body = upload.getBody().readUtf8();
        // The file goes into a part named personal_profile, with the temp file's own name as its
        // filename.
        assertTrue(body, body.contains("name=\"personal_profile\"; filename=\"" + photo.getName() + "\""));
    }
}
