/*
 * Turns inflated views into data-binding objects for twelve login layouts. getDataBinder looks up
 * a layout id in layoutIds to get an index from 1 to 12. It then checks the view's tag against
 * that layout's expected tag string and builds the matching binding class. getLayoutId does the
 * reverse mapping, from a tag string to a layout id. convertBrIdToString maps a ViewIds number
 * back to its property name.
 */
package app.login;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

public final class DataBinderMapper2 extends DataBinderMapper {
    // Maps layout resource ids to the index of their binding class.
    private static final SparseIntArray layoutIds = new SparseIntArray(12);

    static {
        // Indices start at 1 because SparseIntArray.get returns 0 for a key that was never put, so
        // 0 is left free to mean a layout this mapper does not handle.
        layoutIds.put(AppResources.layout.include_whats_new_content, 1);
        layoutIds.put(AppResources.layout.include_whats_new_controls, 2);
        layoutIds.put(AppResources.layout.activity_marketing_consent_default, 3);
        layoutIds.put(AppResources.layout.activity_user_additional_info, 4);
        layoutIds.put(AppResources.layout.include_terms_of_service_content, 5);
        layoutIds.put(AppResources.layout.login_buttons, 6);
        layoutIds.put(AppResources.layout.activity_updated_terms_of_service, 7);
        layoutIds.put(AppResources.layout.activity_terms_of_service, 8);
        layoutIds.put(AppResources.layout.fragment_email_login, 9);
        layoutIds.put(AppResources.layout.activity_registration, 10);
        layoutIds.put(AppResources.layout.activity_login, 11);
        layoutIds.put(AppResources.layout.activity_marketing_consent_custom, 12);
    }

    @Override // app.login.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int i) {
        // An unknown layout id yields 0 here, and the method returns null without reading the tag.
        int layoutIndex = layoutIds.get(i);
        if (layoutIndex > 0) {
            // The tag names the layout the view was inflated from, with a "_0" suffix.
            Object tag = view.getTag();
            if (tag != null) {
                switch (layoutIndex) {
                    case 1:
                        // For example, an id registered as 1 is accepted only if the tag equals
                        // the include_whats_new_content tag string. Any other tag value falls
                        // through to the exception below.
                        if ("layout/include_whats_new_content_0".equals(tag)) {
                            return new WhatsNewContentBinding(dataBindingComponent, view);
                        }
                        // A registered layout with the wrong tag throws instead of returning null.
                        // String.valueOf puts the received tag, or "null", into the message.
                        throw new IllegalArgumentException("The tag for include_whats_new_content is invalid. Received: ".concat(String.valueOf(tag)));
                    case 2:
                        if ("layout/include_whats_new_controls_0".equals(tag)) {
                            return new WhatsNewControlsBinding(dataBindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for include_whats_new_controls is invalid. Received: ".concat(String.valueOf(tag)));
                    case 3:
                        if ("layout/activity_marketing_consent_default_0".equals(tag)) {
                            return new MarketingConsentDefaultBinding(dataBindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_marketing_consent_default is invalid. Received: ".concat(String.valueOf(tag)));
                    case 4:
                        if ("layout/activity_user_additional_info_0".equals(tag)) {
                            return new UserAdditionalInfoBinding(dataBindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_user_additional_info is invalid. Received: ".concat(String.valueOf(tag)));
                    case 5:
                        if ("layout/include_terms_of_service_content_0".equals(tag)) {
                            return new TermsOfServiceContentBinding(dataBindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for include_terms_of_service_content is invalid. Received: ".concat(String.valueOf(tag)));
                    case 6:
                        if ("layout/login_buttons_0".equals(tag)) {
                            return new LoginButtonsBinding(dataBindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for login_buttons is invalid. Received: ".concat(String.valueOf(tag)));
                    case 7:
                        if ("layout/activity_updated_terms_of_service_0".equals(tag)) {
                            return new UpdatedTermsOfServiceBinding(dataBindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_updated_terms_of_service is invalid. Received: ".concat(String.valueOf(tag)));
                    case 8:
                        if ("layout/activity_terms_of_service_0".equals(tag)) {
                            return new TermsOfServiceBinding(dataBindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_terms_of_service is invalid. Received: ".concat(String.valueOf(tag)));
                    case 9:
                        if ("layout/fragment_email_login_0".equals(tag)) {
                            return new EmailLoginBinding(dataBindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_email_login is invalid. Received: ".concat(String.valueOf(tag)));
                    case 10:
                        if ("layout/activity_registration_0".equals(tag)) {
                            return new RegistrationBinding(dataBindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_registration is invalid. Received: ".concat(String.valueOf(tag)));
                    case 11:
                        if ("layout/activity_login_0".equals(tag)) {
                            return new LoginBinding(dataBindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: ".concat(String.valueOf(tag)));
                    case 12:
                        if ("layout/activity_marketing_consent_custom_0".equals(tag)) {
                            return new MarketingConsentCustomBinding(dataBindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_marketing_consent_custom is invalid. Received: ".concat(String.valueOf(tag)));
                    // The static block stores only 1 to 12, so no registered id reaches this
                    // branch.
                    default:
                        return null;
                }
            } else {
                // A view inflated from a registered layout without any tag is treated as an error,
                // unlike an unregistered id, which returns null.
                throw new RuntimeException("view must have a tag");
            }
        } else {
            return null;
        }
    }

    @Override // app.login.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int i) {
        // Returning early on a null or empty array is what makes the views[0] access below safe.
        if (views == null || views.length == 0) {
            return null;
        }
        if (layoutIds.get(i) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // app.login.DataBinderMapper
    public final int getLayoutId(String str) {
        // The null check is needed because switching on a null String throws NullPointerException.
        if (str == null) {
            return 0;
        }
        switch (str) {
            case "layout/activity_marketing_consent_custom_0":
                return AppResources.layout.activity_marketing_consent_custom;
            case "layout/include_whats_new_controls_0":
                return AppResources.layout.include_whats_new_controls;
            case "layout/include_whats_new_content_0":
                return AppResources.layout.include_whats_new_content;
            case "layout/activity_login_0":
                return AppResources.layout.activity_login;
            case "layout/activity_registration_0":
                return AppResources.layout.activity_registration;
            case "layout/include_terms_of_service_content_0":
                return AppResources.layout.include_terms_of_service_content;
            case "layout/fragment_email_login_0":
                return AppResources.layout.fragment_email_login;
            case "layout/login_buttons_0":
                return AppResources.layout.login_buttons;
            case "layout/activity_marketing_consent_default_0":
                return AppResources.layout.activity_marketing_consent_default;
            case "layout/activity_updated_terms_of_service_0":
                return AppResources.layout.activity_updated_terms_of_service;
            case "layout/activity_terms_of_service_0":
                return AppResources.layout.activity_terms_of_service;
            case "layout/activity_user_additional_info_0":
                return AppResources.layout.activity_user_additional_info;
            default:
                return 0;
        }
    }

    @Override // app.login.DataBinderMapper
    public final String convertBrIdToString(int i) {
        return BrIdNames.brIdNames.get(i);
    }

    /**
     * As a nested static class, BrIdNames fills its table only when it is first used, which is the
     * first convertBrIdToString call.
     */
    static final class BrIdNames {
        static final SparseArray<String> brIdNames = new SparseArray<>(16);

        static {
            // There are sixteen entries, one per ViewIds constant 0 to 15, which matches the
            // initial capacity.
            brIdNames.put(ViewIds.allId, "_all");
            brIdNames.put(ViewIds.showMandatoryLoginDescriptionId, "showMandatoryLoginDescription");
            brIdNames.put(ViewIds.topTextVisibleId, "topTextVisible");
            brIdNames.put(ViewIds.rowTextId, "rowText");
            brIdNames.put(ViewIds.dataId, "data");
            brIdNames.put(ViewIds.listenerId, "listener");
            brIdNames.put(ViewIds.titleId, "title");
            brIdNames.put(ViewIds.ctaClickListenerId, "ctaClickListener");
            brIdNames.put(ViewIds.firstNameId, "firstName");
            brIdNames.put(ViewIds.errorTextId, "errorText");
            brIdNames.put(ViewIds.isErrorShownId, "isErrorShown");
            brIdNames.put(ViewIds.iconDrawableId, "iconDrawable");
            brIdNames.put(ViewIds.modelId, "model");
            brIdNames.put(ViewIds.positionId, "position");
            brIdNames.put(ViewIds.valueId, "value");
            brIdNames.put(ViewIds.clickListenerId, "clickListener");
        }
    }
}
