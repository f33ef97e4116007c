/*
 * Asks the multimedia service for a presigned upload URL for a photo or video resource. The
 * constructor and reinit both read the current client ticket from ApiManager and build a Retrofit
 * instance. Its base URL is the environment name plus /multimedia/v1/, and its HTTP client carries
 * that ticket. Both also drop the cached API proxy, which is created lazily on the next call. A
 * reinit after the ticket changes therefore makes later uploads use the new ticket.
 */
package api.callback;

import app.session.AppHelper;

import io.swagger.client.multimedia.api.MultimediaApi;
import io.swagger.client.multimedia.model.ResourceUploadingRequest;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

import retrofit2.Call;
import retrofit2.Retrofit;


public class ResourceUploader extends BaseManager {

    public String clientTicket;
    public Retrofit retrofit;
    public MultimediaApi multimediaApi;

    public ResourceUploader() {
        clientTicket = ApiManager.getInstance().getClientTicket();
        Logger.FOREST.d("setClientTicket: " + clientTicket);

        retrofit =                 new Retrofit.Builder()
                        .baseUrl(String.format("%s/multimedia/v1/", AppHelper.getEnvName()))
                        .addConverterFactory(SysApplication.instance.getGsonConverterFactory())
                        .client(SysApplication.instance.getRetrofitWithToken(clientTicket))
                        .build();
        multimediaApi = null;
    }

    @Override
    public void reinit() {
        clientTicket = ApiManager.getInstance().getClientTicket();
        Logger.FOREST.d("setClientTicket: " + clientTicket);

        retrofit =                 new Retrofit.Builder()
                        .baseUrl(String.format("%s/multimedia/v1/", AppHelper.getEnvName()))
                        .addConverterFactory(SysApplication.instance.getGsonConverterFactory())
                        .client(SysApplication.instance.getRetrofitWithToken(clientTicket))
                        .build();
        // The proxy must be cleared here because it was built from the old Retrofit instance and
        // would keep the old client.
        multimediaApi = null;
    }

    public void uploadResource(ResourceUploadingRequest.ResourceAssociationTypeEnum type,
                               ResourceUploadingRequest.ResourceTypeEnum resourceType, final ApiCallback callback) {
        final ResourceUploadingRequest request = new ResourceUploadingRequest();
        request.setResourceAssociationType(type);
        request.setResourceType(resourceType);
        // Any resource type other than PHOTO gets the mp4 extension.
        request.setResourceFileExtension(resourceType == ResourceUploadingRequest.ResourceTypeEnum.PHOTO ? "jpg" : "mp4");

        // The call is built inside the factory, so it uses whichever proxy exists when
        // callWithRetry asks for it.
        callWithRetry(callback, new CallFactory() {
            @Override
            public Call createCall() {
                if (multimediaApi == null) {
                    multimediaApi = retrofit.create(MultimediaApi.class);
                }
                return multimediaApi.generateResourceUploadingPresignedUrl(SysApplication.shortPackName, request);
            }
        });
    }
}
